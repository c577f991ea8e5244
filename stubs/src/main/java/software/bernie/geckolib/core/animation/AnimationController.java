// Stand-in for GeckoLib's AnimationController: each frame its handler picks the animation to play, or stops it.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final AnimationStateHandler<T> handler;
    private RawAnimation animation;

    /**
     * Transition ticks are ignored; GeckoLib blends animations over them.
     */
    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.handler = handler;
    }

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    /** Runs the handler; the animation that plays now, or null when it stopped. */
    public RawAnimation process() {
        return handler.handle(new AnimationState<>(this)) == PlayState.STOP ? null : animation;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
