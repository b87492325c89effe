/*
 * Builds one banner page view: it inflates the banner layout and loads the HomeTop item's tjImg
 * image into it with Glide.
 */
package app.callback.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanvitro.noenemy.RootApp;
import com.lanvitro.noenemy.network.bean.HomeTop;
import com.wudixs.godrdsuinvin.R;

public class BannerHolder {
    public ImageView bannerImage;

    public View createView(Context context, int position, Object data) {
        // data must be a HomeTop, or the cast throws ClassCastException.
        HomeTop item = (HomeTop) data;
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        bannerImage = view.findViewById(R.id.bannerCover);
        String url = item.tjImg;
        // Uses the application-wide context, so the load is not tied to the given context; a grey
        // colour shows while loading and the default banner image shows on failure.
        Glide.with(RootApp.instance)
                .load(url)
                .placeholder(R.color.noneD8D8D8)
                .error(R.mipmap.bannerdef)
                .into(bannerImage);
        return view;
    }
}
