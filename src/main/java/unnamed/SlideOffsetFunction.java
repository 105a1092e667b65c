/*
 * Builds offset-based transition animations for two callers chosen by kind. Kind 0 returns a
 * combined x/y offset animation whose direction follows the ConnectionType ordinals at the
 * transition's start and end. Other kinds wrap combined x/y offsets in transition.animate. In both
 * kinds, reversed swaps the given specs for fixed tween or spring offsets.
 */
package unnamed;

public final class SlideOffsetFunction implements EventMapper {
    public final boolean reversed;
    public final AnimationSpec primarySpec;
    public final AnimationSpec secondarySpec;
    public final int kind;

    public SlideOffsetFunction(boolean reversed, AnimationSpec spec, AnimationSpec spec2, int kind) {
        this.kind = kind;
        this.reversed = reversed;
        this.primarySpec = spec;
        this.secondarySpec = spec2;
    }

    @Override
    public final Object apply(Object obj) {
        AnimationSpec secondarySpec = this.secondarySpec;
        AnimationSpec primarySpec = this.primarySpec;
        boolean reversed = this.reversed;
        switch (this.kind) {
            case 0: {
                TransitionSegment transition2 = (TransitionScope) obj;
                transition2.getClass();
                Animation animation;
                // The reversed path ignores both stored specs and uses the same fixed tween for
                // both axes.
                if (reversed) {
                    OffsetXAnimation spec2 = OffsetSpecs.offsetX(AnimSpecs.tween(0, 6, null), 0.0f, 2);
                    animation = Animations.combine(spec2, OffsetSpecs.offsetY(AnimSpecs.tween(0, 6, null), 0.0f, 2));
                } else {
                    // direction is 1 when the start type's ordinal is greater than the end's, and
                    // −1 otherwise. For example, ordinals 2 to 0 give 1, and 0 to 2 give −1.
                    boolean negDirection = ((ConnectionType) transition2.getStart()).ordinal() > ((ConnectionType) transition2.getEnd()).ordinal();
                    int direction = negDirection ? 1 : -1;
                    OffsetXAnimation xOffset = OffsetSpecs.offsetX(primarySpec, 0.0f, 2);
                    // Each axis adds a second offset animation that uses secondarySpec and the
                    // direction sign. The x axis uses DirectionFunction tag 6 and the y axis tag
                    // 7.
                    OffsetXAnimation xAnim = xOffset.plus(new OffsetXAnimation(new TransitionSpec(null, new SpecWithOffset(new DispatchFunction(0, new DirectionFunction(direction, 6)), secondarySpec), null, null, null, null, 125)));
                    OffsetYAnimation yOffset = OffsetSpecs.offsetY(primarySpec, 0.0f, 2);
                    OffsetYAnimation yAnim = yOffset.plus(new OffsetYAnimation(new TransitionSpec(null, new SpecWithOffset(new DispatchFunction(1, new DirectionFunction(direction, 7)), secondarySpec), null, null, null, null, 125)));
                    animation = Animations.combine(xAnim, yAnim);
                }
                return animation;
            }
            default: {
                TransitionScope transition = (TransitionScope) obj;
                transition.getClass();
                Animation animation;
                // The reversed path uses default springs on both axes with a fixed
                // ConstantFunction argument instead of the stored specs.
                if (reversed) {
                    Animation anim = Animations.combine(OffsetSpecs.offsetX(AnimSpecs.spring(), 0.0f, 2), OffsetSpecs.offsetY(AnimSpecs.spring(), 0.0f, 2));
                    ConstantFunction constantFunction = new ConstantFunction(26);
                    animation = transition.animate(anim, new AnimationArgs(false, constantFunction));
                } else {
                    // Both axes use primarySpec, and secondarySpec goes into the lambda passed
                    // with the animation arguments.
                    Animation anim2 = Animations.combine(OffsetSpecs.offsetX(primarySpec, 0.0f, 2), OffsetSpecs.offsetY(primarySpec, 0.0f, 2));
                    CompositeLambda sizeLambda = new CompositeLambda(0, secondarySpec);
                    animation = transition.animate(anim2, new AnimationArgs(false, sizeLambda));
                }
                return animation;
            }
        }
    }
}
