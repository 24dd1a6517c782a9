/*
 * Provides shared callback objects, each tagged with an int kind, that turn a Bundle into
 * AudioAttributes, fill node and image selections of Storefront queries, log Volley responses, and
 * test a cursor for rows. No method here reads kind.
 */
package app.graphql.query;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import audio.AudioAttributes;

import com.android.volley.Response;
import com.google.android.exoplayer2.Bundleable;
import com.shopify.buy3.Storefront;

import queries.ProductFieldsDefinition;
import transport.Encoding;

public final class KlaviyoResponseLogger implements EventStore.Function, Bundleable.Creator, Response.Listener, Storefront.NodeQueryDefinition, Storefront.ImageQueryDefinition {

    /**
     * Two shared instances with kinds 0 and 2.
     */
    public static final KlaviyoResponseLogger kind0;

    public static final KlaviyoResponseLogger kind2;

    public final int kind;

    static {
        kind0 = new KlaviyoResponseLogger(0);
        kind2 = new KlaviyoResponseLogger(2);
    }

    public KlaviyoResponseLogger(int kind)
    {
        this.kind = kind;
    }

    // Missing keys fall back to 0, 0, 1 and 1
    @Override
    public Bundleable fromBundle(Bundle bundle)
    {
        final int contentType = bundle.containsKey(AudioAttributes.keyForField(0)) ? bundle.getInt(AudioAttributes.keyForField(0)) : 0;
        final int flags = bundle.containsKey(AudioAttributes.keyForField(1)) ? bundle.getInt(AudioAttributes.keyForField(1)) : 0;
        final int usage = bundle.containsKey(AudioAttributes.keyForField(2)) ? bundle.getInt(AudioAttributes.keyForField(2)) : 1;
        final int allowedCapturePolicy = bundle.containsKey(AudioAttributes.keyForField(3)) ? bundle.getInt(AudioAttributes.keyForField(3)) : 1;
        // The four values are read in field order 0 to 3 and passed positionally to the
        // constructor, with null as the fifth argument.
        return new AudioAttributes(contentType, flags, usage, allowedCapturePolicy, null);
    }

    @Override
    public void f(Storefront.NodeQuery query)
    {
        // The node selection is filled entirely by a fresh ProductFieldsDefinition.
        query.f(new ProductFieldsDefinition());
    }

    @Override
    public void h(Storefront.ImageQuery imageQuery)
    {
        imageQuery.b("id");
        imageQuery.d();
    }

    @Override
    public void onResponse(Object obj)
    {
        // The response object is cast to String, so a listener registered for another response
        // type would throw ClassCastException here.
        Log.i("klaviyo", "response :" + (String)obj);
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        Encoding encoding = EventStore.DEFAULT_ENCODING;
        return cursor.getCount() > 0;
    }
}
