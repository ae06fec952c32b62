// Stand-in for GeckoLib's AnimationController: a named animation channel with its state handler and triggerable animations.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;
import com.geckolib.animation.state.AnimationTest;

import java.util.HashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
	private final String name;
	private final int transitionTicks;
	private final AnimationStateHandler<T> stateHandler;
	private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
	private RawAnimation currentAnimation;
	private String triggeredAnimation;

	public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
		this.name = name;
		this.transitionTicks = transitionTicks;
		this.stateHandler = stateHandler;
	}

	public String getName() {
		return this.name;
	}

	public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
		this.triggerableAnimations.put(name, animation);
		return this;
	}

	/** Starts a triggerable animation by name; false when this controller has none by that name. */
	public boolean tryTriggerAnimation(String animName) {
		RawAnimation animation = this.triggerableAnimations.get(animName);
		if (animation == null)
			return false;
		this.triggeredAnimation = animName;
		this.currentAnimation = animation;
		return true;
	}

	/** Name of the last triggered animation, null when none was triggered since the last reset. */
	public String getTriggeredAnimation() {
		return this.triggeredAnimation;
	}

	public void setAnimation(RawAnimation animation) {
		this.currentAnimation = animation;
	}

	/** No time passes in the stand-in, so an animation counts as finished only once none is set. */
	public boolean hasAnimationFinished() {
		return this.currentAnimation == null;
	}

	public void reset() {
		this.currentAnimation = null;
		this.triggeredAnimation = null;
	}

	@FunctionalInterface
	public interface AnimationStateHandler<A extends GeoAnimatable> {
		PlayState handle(AnimationTest<A> test);
	}
}
