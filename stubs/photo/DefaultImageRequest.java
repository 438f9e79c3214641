// A small replacement of AOSP's ContactPhotoManager.DefaultImageRequest: what the placeholder of a
// contact without a photo is made from.
package photo;

public final class DefaultImageRequest {
    public final String displayName;
    /** Picks the placeholder's colour, e.g. the lookup key. */
    public final String identifier;
    /**
     * Lacks the contactType, scale and offset fields of AOSP's DefaultImageRequest.
     */
    public final boolean isCircular;

    public DefaultImageRequest(String displayName, String identifier, boolean isCircular) {
        this.displayName = displayName;
        this.identifier = identifier;
        this.isCircular = isCircular;
    }
}
