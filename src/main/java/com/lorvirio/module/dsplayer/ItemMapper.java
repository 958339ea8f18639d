package com.lorvirio.module.dsplayer;

import android.text.TextUtils;

import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.download.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps given {@link DsEvent} objects into {@link DownloadRequest}s. This is a one to
 * one transformation. Given parameters can be taken advantage of before creation.
 */
public class ItemMapper {

    public ItemMapper() {
    }

    /**
     * Creates a {@link DownloadRequest} from given {@link DsEvent}. This is
     * a one to one mapping. Takes given parameters advantage of before
     * creating a {@link DownloadRequest}.
     * @param item the item to be transformed
     * @return create a DownloadRequest, null if couldn't create one.
     */
    public DownloadRequest convert(DsEvent item){

        //if no url assigned for download then this item is skipped
        DownloadRequest req = null;

        DownloadRequest.Builder builder = new DownloadRequest.Builder();
        final String url = item.getMediaUrl();
        // Items without a media URL yield null, and convertAll drops them.
        if (!isEmpty(url)){

            // Without an id, the fallback joins timestamp and type with a hyphen. For example,
            // timestamp 1500 and type "x" give "1500-x".
            String id = !isEmpty(item.getId()) ? item.getId() : String.format("%s-%s", item.getEventTs(), item.getType());

            req = builder
                    .setUrl(url)
                    .setId(id)
                    .build();
        }
        return req;
    }

    boolean isEmpty(String field){
        return field == null || TextUtils.isEmpty(field);
    }

    public List<DownloadRequest> convertAll(List<DsEvent> array) {
        List<DownloadRequest> list = new ArrayList<>();
        for (DsEvent item : array){
            // Null and unconvertible items are skipped, so the result can be shorter than the
            // input.
            if (item == null){
                continue;
            }

            DownloadRequest request = convert(item);
            if(request != null){
                list.add(request);
            }
        }
        return list;
    }
}
