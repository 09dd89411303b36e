package com.ralderia.home.cloud;

/**
 * A search keyword and the version SearchWorker gave it.
 */
class SearchQuery {
    final String keyword;
    final int version;

    SearchQuery(String keyword, int version) {
        this.keyword = keyword;
        this.version = version;
    }
}
