// Stand-in names for Glide's load chain, as the app calls it; each call is handed on to Glide 3.7.0:
// q(context) is Glide.with, q(url) load, E listener, k diskCacheStrategy, z crossFade, m into.
package u1;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class e_2 {
    private final RequestManager mManager;
    private DrawableRequestBuilder<String> mRequest;

    private e_2(RequestManager manager) {
        mManager = manager;
    }

    public static e_2 q(Context context) {
        return new e_2(Glide.with(context));
    }

    public e_2 q(String url) {
        mRequest = mManager.load(url);
        return this;
    }

    public e_2 E(final s2.d_2<String, k2.b_2> listener) {
        mRequest = mRequest.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return listener.onException(e, model, new u2.j_2<>(target), isFirstResource);
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                return listener.onResourceReady(new k2.b_2(resource), model, new u2.j_2<>(target), isFromMemoryCache, isFirstResource);
            }
        });
        return this;
    }

    public e_2 k(a2.b_2 strategy) {
        mRequest = mRequest.diskCacheStrategy(strategy.mStrategy);
        return this;
    }

    public e_2 z() {
        mRequest = mRequest.crossFade();
        return this;
    }

    public void m(ImageView view) {
        mRequest.into(view);
    }
}
