/*
 * Eagerly created singleton that owns one parser per feed, so each parser's cached list outlives
 * the fragments that show it.
 */
package com.solrebex.curious.engine;

public class LeeEngine {
    private static LeeEngine ourInstance = new LeeEngine();
    private CollectionParser collectionParser = new CollectionParser();
    private BlogsParser blogsParser = new BlogsParser();
    private SocialParser socialParser = new SocialParser();

    public static LeeEngine getInstance() {
        return ourInstance;
    }

    private LeeEngine() {
    }

    public BlogsParser getBlogsParser() {
        return blogsParser;
    }

    /**
     * Fragments read their parser once, when they are built, so a replacement set here only
     * reaches fragments created afterwards.
     */
    public void setBlogsParser(BlogsParser blogsParser) {
        this.blogsParser = blogsParser;
    }

    public SocialParser getSocialParser() {
        return socialParser;
    }

    public void setSocialParser(SocialParser socialParser) {
        this.socialParser = socialParser;
    }

    public CollectionParser getCollectionParser() {
        return collectionParser;
    }

    public void setCollectionParser(CollectionParser collectionParser) {
        this.collectionParser = collectionParser;
    }
}
