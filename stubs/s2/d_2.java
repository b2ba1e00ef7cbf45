// Stand-in name for Glide 3.7.0's RequestListener, as the app calls it.
package s2;

public interface d_2<T, R> {
    boolean onException(Exception e, T model, u2.j_2<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, u2.j_2<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
