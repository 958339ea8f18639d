package com.lorvirio.module.dsplayer.download;

/**
 * A file to fetch for the player: its URL and the id it is kept under once downloaded. Made
 * with {@link Builder}.
 */
public class DownloadRequest {

    private final String url;
    private final String id;

    private DownloadRequest(String url, String id) {
        this.url = url;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Names the downloaded file, so requests with the same id share one file.
     */
    public String getId() {
        return id;
    }

    public static class Builder {

        private String url;
        private String id;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, id);
        }
    }
}
