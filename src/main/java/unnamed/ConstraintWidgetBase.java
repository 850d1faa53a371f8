/*
 * Abstract per-axis resolution node for a constraint widget. It owns a start anchor, an end anchor
 * and a ResolutionDimension, and subclasses supply resolve, apply, update and isResolved. The
 * static helpers map a ConstraintAnchor's target to the matching anchor on the target widget's
 * horizontal or vertical node. linkAnchors and connectAnchor record each dependency in both
 * directions: the source lists its targets, and each target lists the source as a dependent.
 * resolveHorizontalChain runs once both outer anchors have values. It fixes the size from the
 * match-constraint mode where needed, then places the start and end anchors using the bias.
 */
package unnamed;

public abstract class ConstraintWidgetBase implements Resolvable {
    public final ResolutionAnchor endAnchor;
    /**
     * The value 3 makes resolveHorizontalChain compute the size itself instead of waiting for the
     * dimension to be resolved elsewhere.
     */
    public int dimensionBehaviour;
    public final ResolutionDimension dimension = new ResolutionDimension(this);
    /**
     * Chooses the sizing rule used when dimensionBehaviour is 3: 0 fills the gap, 1 uses the wrap
     * size capped by the gap, 2 uses a percent of the parent, and 3 uses the ratio against the
     * other axis.
     */
    public int matchConstraintDefault;
    public ResolutionGroup group;
    public int resolutionState = 0;
    public boolean resolved = false;
    public final ResolutionAnchor startAnchor;
    public int strength = 1;
    public ConstraintWidget widget;

    public abstract void resolve();

    public abstract void apply();

    public ConstraintWidgetBase(ConstraintWidget widget) {
        this.startAnchor = new ResolutionAnchor(this);
        this.endAnchor = new ResolutionAnchor(this);
        this.widget = widget;
    }

    /**
     * The third argument is stored as the start anchor's margin, and end records start as its
     * dependent, so resolving end can later reach start.
     */
    public static void linkAnchors(ResolutionAnchor start, ResolutionAnchor end, int type) {
        start.targets.add(end);
        start.margin = type;
        end.dependents.add(start);
    }

    /**
     * Maps the target's anchor type to a node. Ordinals 1 and 3 give the horizontal start and end,
     * 2 and 4 give the vertical start and end, and 5 gives the vertical baseline. An unknown
     * ordinal, or an anchor with no target, yields null.
     */
    public static ResolutionAnchor getStartAnchor(ConstraintAnchor type) {
        ConstraintAnchor target = type.target;
        if (target != null) {
            ConstraintWidget source = target.owner;
            switch (Ordinals.of(target.type)) {
                case 1:
                    return source.horizontal.startAnchor;
                case 2:
                    return source.vertical.startAnchor;
                case 3:
                    return source.horizontal.endAnchor;
                case 4:
                    return source.vertical.endAnchor;
                case 5:
                    return source.vertical.baselineAnchor;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Unlike getStartAnchor, the axis comes from direction and not from the anchor type. Here 1
     * and 2 both mean start, 3 and 4 both mean end, and the baseline yields null.
     */
    public static ResolutionAnchor getAnchor(ConstraintAnchor type, int direction) {
        ConstraintAnchor target = type.target;
        if (target != null) {
            ConstraintWidget source = target.owner;
            ConstraintWidgetBase node = direction == 0 ? source.horizontal : source.vertical;
            switch (Ordinals.of(target.type)) {
                case 1:
                case 2:
                    return node.startAnchor;
                case 3:
                case 4:
                    return node.endAnchor;
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * Makes start depend on two things at once, the given anchor and this node's own dimension.
     * Start is also registered as a dependent of both the anchor and the passed dimension, so a
     * change in either one can reach it.
     */
    public final void connectAnchor(ResolutionAnchor start, ResolutionAnchor dimension, int direction, ResolutionDimension end) {
        start.targets.add(dimension);
        start.targets.add(this.dimension);
        start.type = direction;
        start.dimension = end;
        dimension.dependents.add(start);
        end.dependents.add(start);
    }

    public abstract void update();

    /**
     * Clamps a size to the widget's limits on the chosen axis (0 is width, anything else is
     * height). The minimum applies first, then the maximum only when it is positive. With min 10
     * and max 50, an input of 80 gives 50 and an input of 5 gives 10. With max 0, an input of 80
     * stays 80.
     */
    public final int getLimitedDimension(int dimension, int orientation) {
        if (orientation == 0) {
            ConstraintWidget constraintwidget = this.widget;
            int maxWidth = constraintwidget.maxWidth;
            int value = Math.max(constraintwidget.minWidth, dimension);
            // A positive maximum is applied to the size after the minimum.
            if (maxWidth > 0) {
                value = Math.min(maxWidth, value);
            }
            if (value != dimension) {
                dimension = value;
            }
        } else {
            ConstraintWidget constraintwidget1 = this.widget;
            int maxHeight = constraintwidget1.maxHeight;
            int value = Math.max(constraintwidget1.minHeight, dimension);
            if (maxHeight > 0) {
                value = Math.min(maxHeight, value);
            }
            if (value != dimension) {
                dimension = value;
            }
        }
        return dimension;
    }

    /**
     * An unresolved dimension also returns 0, so callers cannot tell it apart from a resolved size
     * of zero.
     */
    public long getResolvedValue() {
        if (this.dimension.resolved) {
            return this.dimension.value;
        }
        return 0L;
    }

    public abstract boolean isResolved();

    /**
     * Both ends are looked up with getStartAnchor, so each end resolves to the node its own target
     * names. v1 and v2 are the inner edges after the margins: from.value 0 plus margin 8 gives v1
     * 8, and to.value 100 minus margin 8 gives v2 92, so the gap is 84.
     */
    public final void resolveHorizontalChain(ConstraintAnchor startAnchor, ConstraintAnchor endAnchor, int orientation) {
        ResolutionAnchor from = getStartAnchor(startAnchor);
        ResolutionAnchor to = getStartAnchor(endAnchor);
        if (from.resolved && to.resolved) {
            int v1 = startAnchor.getMargin() + from.value;
            int v2 = to.value - endAnchor.getMargin();
            int gap = v2 - v1;
            // Only a still-unresolved dimension in match-constraint mode is sized here. Other
            // sizes must already be resolved, or no anchors are placed at all.
            if (!this.dimension.resolved && this.dimensionBehaviour == 3) {
                switch (matchConstraintDefault) {
                    case 0:
                        this.dimension.resolve(getLimitedDimension(gap, orientation));
                        break;
                    case 1:
                        // With a wrap size of 120 and a gap of 84, the result is min(120 clamped,
                        // 84), which is 84.
                        this.dimension.resolve(Math.min(getLimitedDimension(this.dimension.wrapValue, orientation), gap));
                        break;
                    case 2:
                        ConstraintWidget parentWidget = this.widget.parent;
                        if (parentWidget != null) {
                            // The percent size needs the parent's dimension on the same axis to be
                            // resolved. Otherwise the size stays unresolved on this pass. For
                            // example, parent 200 times percent 0.25 plus 0.5 gives 50 after
                            // truncation.
                            ResolutionDimension parent = (orientation == 0 ? parentWidget.horizontal : parentWidget.vertical).dimension;
                            if (parent.resolved) {
                                float percent = orientation == 0 ? this.widget.percentWidth : this.widget.percentHeight;
                                this.dimension.resolve(getLimitedDimension((int) (parent.value * percent + 0.5f), orientation));
                            }
                        }
                        break;
                    case 3:
                        // The ratio rule is skipped when both axes are in ratio mode, because each
                        // axis would wait on the other.
                        if (this.widget.horizontal.dimensionBehaviour != 3 || this.widget.horizontal.matchConstraintDefault != 3 || this.widget.vertical.dimensionBehaviour != 3 || this.widget.vertical.matchConstraintDefault != 3) {
                            ResolutionDimension parent2 = (orientation == 0 ? this.widget.vertical : this.widget.horizontal).dimension;
                            if (parent2.resolved) {
                                float ratio = this.widget.dimensionRatio;
                                // The vertical size divides the other axis by the ratio, and the
                                // horizontal size multiplies it. With ratio 2 and a horizontal
                                // size of 100, the vertical size becomes 50.
                                this.dimension.resolve(orientation == 1 ? (int) (parent2.value / ratio + 0.5f) : (int) (ratio * parent2.value + 0.5f));
                                break;
                            }
                        }
                        break;
                }
            }
            if (this.dimension.resolved) {
                // When the size exactly fills the gap, the anchors sit on the inner edges and no
                // bias is applied.
                if (this.dimension.value == gap) {
                    this.startAnchor.resolve(v1);
                    this.endAnchor.resolve(v2);
                    return;
                }
                float biasPercent = orientation == 0 ? this.widget.horizontalBias : this.widget.verticalBias;
                // When both ends point at the same anchor, the margins are dropped and the widget
                // is centred on that one point with a bias of 0.5.
                if (from == to) {
                    v1 = from.value;
                    v2 = to.value;
                    biasPercent = 0.5f;
                }
                // The free space is split by the bias and rounded by truncation after adding 0.5.
                // With v1 0, v2 100, size 40 and bias 0.5, this gives 60 × 0.5 + 0.5 = 30.5, which
                // truncates to 30, so start is 30 and end is 70.
                int v3 = (int) ((v2 - v1 - this.dimension.value) * biasPercent + (v1 + 0.5f));
                this.startAnchor.resolve(v3);
                this.endAnchor.resolve(this.startAnchor.value + this.dimension.value);
            }
        }
    }
}
