/*
 * Downloads images over HTTP and keeps the decoded Drawables in an in-memory map keyed by URL
 * string. fetchDrawable first checks the map and otherwise opens a GET request through fetch and
 * decodes the response body. fetchDrawableOnThread runs fetchDrawable on a new thread and passes
 * the result back through a Handler to update an ImageView. Constants.idGearPhoto chooses whether
 * the view's background or its image is set.
 */
package com.pelnotro.drawable;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.pelnotro.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrawableManager {
    /**
     * Entries are only ever added, never removed, for the life of this manager.
     */
    private final Map<String, Drawable> _drawableMap = new HashMap<String, Drawable>();

    public Drawable fetchDrawable(String urlString) throws Exception {
        Drawable drawable = null;
        // A cache hit returns the stored drawable without any network call.
        if (_drawableMap.containsKey(urlString)) {
            drawable = _drawableMap.get(urlString);
        }else{
        	try {
        		final InputStream is = this.fetch(urlString);
        		Drawable tmpDrawable = Drawable.createFromStream(is, "src");
        		
        		// Only a successful decode is cached, so a URL that failed is tried again on the
        		// next call.
        		if (tmpDrawable != null)
        			_drawableMap.put(urlString, tmpDrawable);
        		
        		drawable = tmpDrawable;
        	} catch (MalformedURLException e) {
                // failures leave the result null
            } catch (IOException e) {
            } catch (OutOfMemoryError e) {
            	// When memory runs out, the method asks for garbage collection and returns null.
            	System.gc();

            }
        }
        return drawable;
    }

    public void fetchDrawableOnThread(final String urlString, 
    				final ImageView imageView, Activity act) throws OutOfMemoryError, Exception {
    	
    	// A cached drawable is shown straight away, but the background download below still starts
    	// in every case.
    	if (_drawableMap.containsKey(urlString)) {
            if (Constants.idGearPhoto){
            	System.out.println("101");
            	imageView.setBackgroundDrawable( _drawableMap.get(urlString));
            }else{
            	System.out.println("102");
            	imageView.setImageDrawable( _drawableMap.get(urlString));
            }
        }

        // The Handler binds to the calling thread's Looper, so handleMessage runs on that thread,
        // and that thread must have a Looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
           	 if (Constants.idGearPhoto){
             	System.out.println("103");
             	imageView.setBackgroundDrawable( (Drawable) message.obj);
             }else{
             	System.out.println("104");
             	imageView.setImageDrawable( (Drawable) message.obj);
             }
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                // Any exception here is swallowed, so no message is sent and the view is left
                // unchanged.
                try {
                    Drawable drawable = fetchDrawable(urlString);
                    // The message has what set to 1 and carries the drawable, which may be null,
                    // as obj.
                    Message message = handler.obtainMessage(1, drawable);
                    handler.sendMessage(message);
                } catch (Exception e) {
                }
            }
        };
        thread.start();
    }

    /**
     * Each call creates a new client, and the caller receives the raw response body stream to
     * decode.
     */
    private InputStream fetch(String urlString) throws MalformedURLException, IOException {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(urlString);
        HttpResponse response = httpClient.execute(request);
        return response.getEntity().getContent();
    }

}
