/*
 * Describes an image node through mutable fields (modifier, image provider and content scale) that
 * copy duplicates into a new instance. A new image starts with EmptyModifier.INSTANCE, no provider
 * and scale code 1.
 */
package unnamed;

public final class EmittableImage implements Emittable {
    public Modifier modifier = EmptyModifier.INSTANCE;

    public ImageProvider provider = null;

    public int contentScale = 1;

    public EmittableImage() {
    }

    @Override
    public final Modifier getModifier() {
        return this.modifier;
    }

    @Override
    public final void setModifier(Modifier element) {
        this.modifier = element;
    }

    @Override
    public final Emittable copy() {
        // Shallow copy: the new instance shares the same modifier and provider objects.
        EmittableImage emittableImage = new EmittableImage();
        emittableImage.modifier = this.modifier;
        emittableImage.provider = this.provider;
        emittableImage.contentScale = this.contentScale;
        return emittableImage;
    }

    @Override
    public final String toString() {
        // colorFilterParams is always printed as null.
        return "EmittableImage(modifier=" + this.modifier + ", provider=" + this.provider + ", colorFilterParams=null, contentScale=" + ContentScale.toString(this.contentScale) + ')';
    }
}
