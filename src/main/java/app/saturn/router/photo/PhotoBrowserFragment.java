package app.saturn.router.photo;

import android.content.Intent;

import app.net.model.FetchResponse;
import app.net.model.ValueHolder;
import app.saturn.api.AlbumImageApi;

import cn.callalin.android.saturn.core.activity.ShowPhotoActivity;
import cn.callalin.android.saturn.core.api.data.user.AlbumListJsonData;

import java.util.List;

/**
 * The pages of a user's album for the photo viewer: it reads the user's id and the album's size
 * from the viewer's intent (as the album page puts them), and fetches the album's page after the
 * viewer's cursor.
 */
public class PhotoBrowserFragment implements ShowPhotoActivity.PhotoFetcher {
    public String callalinId;
    public int albumCount;

    @Override
    public void initFromIntent(Intent intent) {
        callalinId = intent.getStringExtra("__album_callalin_id__");
        albumCount = intent.getIntExtra("__album_count__", 0);
    }

    @Override
    public ShowPhotoActivity.PageResult fetch(String cursor, int position,
                                              List<ShowPhotoActivity.PhotoData> headPhotoList) throws Exception {
        ValueHolder holder = new ValueHolder();
        holder.setValue(cursor);
        FetchResponse<AlbumListJsonData> response = new AlbumImageApi().listAlbumImages(callalinId, holder)
                .parseFetchMoreResponse(AlbumListJsonData.class);
        List<ShowPhotoActivity.PhotoData> photos = new ShowPhotoActivity.AlbumDataConverter().convert(response.getList());
        ShowPhotoActivity.PageResult result = new ShowPhotoActivity.PageResult();
        result.setPhotos(photos);
        result.setNextCursor(response.getCursor());
        // The viewer's count never falls below what it holds.
        result.setTotal(Math.max(albumCount, headPhotoList.size() + photos.size()));
        return result;
    }
}
