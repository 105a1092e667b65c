/*
 * Base node that animates an item's placement and fade. animateFadeTo creates its AnimationHost on
 * first use and launches a FadeAnimation in the node scope only when the node is attached, the
 * current value differs from the target and no earlier fade job is still running.
 * startPlacementAnimation, which onReset also runs, cancels any earlier placement job and then
 * either launches a ServiceCallAction with a computed duration or snaps alphaAnimatable to zero.
 * onDetach drops the host, so the next fade builds a new one. Subclasses supply applyPlacement and
 * resetPlacement.
 */
package unnamed;

public abstract class ItemAnimationNode extends DelegatingNode {
    public long fromOffset;
    public long toOffset;

    /**
     * Created lazily by animateFadeTo and cleared by onDetach.
     */
    public AnimationHost animatable;
    public CoroutineJob placementJob;
    /**
     * Holds the launched fade; a new fade can start only after this job has completed.
     */
    public CoroutineJob scrollJob;

    public float velocity;
    public float distance;

    public ItemAnimationNode(long fromOffset, long toOffset, AnimationSpec offsetSpec, AnimationSpec sizeSpec,
            float fadeFactor, float distance, float velocity) {
        this.fromOffset = fromOffset;
        this.toOffset = toOffset;
        this.offsetSpec = offsetSpec;
        this.sizeSpec = sizeSpec;
        this.fadeFactor = fadeFactor;
        this.distance = distance;
        this.velocity = velocity;
        this.alphaAnimatable = new Animatable(0.0f);
        this.animatorHolder = new AnimatorHolder();
    }

    public AnimationSpec offsetSpec;
    public AnimationSpec sizeSpec;
    public final Animatable alphaAnimatable;
    public final AnimatorHolder animatorHolder;
    public float fadeFactor;

    @Override
    public final void onReset() {
        startPlacementAnimation();
    }

    @Override
    public final void onDetach() {
        animatable = null;
    }

    public final void animateFadeTo(final float targetAlpha) {
        AnimationHost animator = animatable;
        if (animator == null) {
            animator = AnimationHostFactory.create(targetAlpha);
            animatable = animator;
        }
        // Nothing is launched while the node is detached or when the host already shows the target
        // value. A request that arrives while the previous fade is still running is dropped, not
        // queued.
        if (isAttached && ((Number) animator.state.getValue()).floatValue() != targetAlpha) {
            Job job = scrollJob;
            if (job == null || job.isCompleted()) {
                this.scrollJob = CoroutineBuilders.launch(
                        getScope(),
                        null,
                        null,
                        new FadeAnimation(animator, targetAlpha, null, 1),
                        3
                );
            }
        }
    }

    public final void startPlacementAnimation() {
        Job job = placementJob;
        // Cancelling first keeps at most one placement job alive. The field is cleared even when
        // the node is detached, so a stale job is never kept.
        if (job != null) {
            job.cancel(null);
        }
        placementJob = null;
        
        if (this.isAttached) {
            // Both velocity and distance must be strictly positive; otherwise no job is launched
            // and the alpha snaps straight to 0.
            if (Dp.compare(this.velocity, 0.0f) > 0 && Dp.compare(this.distance, 0.0f) > 0) {
                final float distance = this.distance;
                final float velocity = Float.valueOf(this.velocity);
                // The duration is distance divided by velocity, times 1000, with a floor of 50.
                // Distance 30 and velocity 200 give 150; distance 5 and velocity 200 give 25,
                // which is raised to 50.
                int y = Math.round(distance / velocity * 1000);
                if (y < 50) {
                    y = 50;
                }

                placementJob = CoroutineBuilders.launch(
                        this.getScope(),
                        null, null, new ServiceCallAction(this, y, null, 0), 3
                );
            } else {
                this.alphaAnimatable.snapTo(0.0f);
            }
        } else {
            return;
        }
    }

    public abstract void applyPlacement();

    public abstract void resetPlacement();

}
