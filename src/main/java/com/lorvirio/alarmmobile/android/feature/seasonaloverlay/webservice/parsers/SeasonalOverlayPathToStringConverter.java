/*
 * Flattens parsed path objects into the plain string list stored on the response. It keeps the
 * input order and skips every entry that StringUtils.isNullOrEmpty flags.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.SeasonalOverlayPath;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class SeasonalOverlayPathToStringConverter {
    ArrayList<String> convertToStringList(List<SeasonalOverlayPath> seasonalOverlayPaths) {
        // The input list must not be null. Capacity matches the input, but the result can be
        // shorter: three entries with one empty path give a two-item list.
        final ArrayList<String> seasonalOverlayStringPaths = new ArrayList<>(seasonalOverlayPaths.size());

        for(SeasonalOverlayPath seasonalOverlayPath : seasonalOverlayPaths) {
            if(!StringUtils.isNullOrEmpty(seasonalOverlayPath.getPath())) {
                seasonalOverlayStringPaths.add(seasonalOverlayPath.getPath());
            }
        }

        return seasonalOverlayStringPaths;
    }
}
