package com.selletix.ui.custom_components;

/**
 * One local album in the album lists: its local id, name and cover, and either its public state
 * (1 is public) or its contributor key. The photo or user count the callers pass is not shown by
 * any list, so it is not kept.
 */
public class AlbumItem {

    private final long id;
    private final String name;
    private final String coverUrl;
    private int publicState;
    private String contributorKey;

    public AlbumItem(long id, String name, String coverUrl, long count, int publicState) {
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.publicState = publicState;
    }

    public AlbumItem(long id, String name, String coverUrl, long count, String contributorKey) {
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.contributorKey = contributorKey;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getPublicState() {
        return publicState;
    }

    public String getContributorKey() {
        return contributorKey;
    }
}
