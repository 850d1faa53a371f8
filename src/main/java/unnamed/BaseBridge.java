/*
 * Static helpers for Android-side conversions, plus an abstract contract whose subclasses compare
 * and move Node, Key and Value state. eventsToBundles and appWidgetSizes turn records and widget
 * option bundles into lists. resolveFacing picks a camera id by lens facing, and filterHeadings
 * uses it to drop that id before handing the rest to a HeadingFilter. applyRegexSpans splits text
 * at digit runs and styles each piece through caller callbacks, while combineErrors,
 * groupOverridable and withoutPrefix reduce type, descriptor and qualified-name data.
 * registerLayoutListener and unregisterLayoutListener share the static LayoutListener.cache keyed
 * by activity hash code, so a listener attached by the first is found and detached by the second.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraCharacteristics;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;

public abstract class BaseBridge {

    /**
     * Built once in the static initializer below and shared by every user of the class.
     */
    public static final Notifier invalidModuleNotifier;
    /**
     * Mutable static with no initializer here, so it holds null until some code assigns it.
     */
    public static TaskQueueManager taskQueueManager;

    static {
        invalidModuleNotifier = new Notifier("InvalidModuleNotifier", 2);
    }


    /**
     * The abstract members up to transfer carry no behaviour in this class; each concrete subclass
     * must supply all seven.
     */
    public abstract void bindThread(Node node, Thread thread);

    public abstract boolean equalsAt(Handle handle, Node oldState, Node newState);

    public abstract boolean equalsOf(Key key, Object oldState, Object newState);

    public abstract boolean equalsWith(Key key, Value oldState, Value newState);

    public abstract Node getState(Key key);

    public abstract Value getValue(Key key);

    public abstract void transfer(Node node, Node node2);

    /**
     * Turns each EventRecord into its own Bundle with keys event_type (int) and event_timestamp
     * (long), keeping input order. An empty list yields an empty list, and any element that is not
     * an EventRecord fails the cast with ClassCastException.
     */
    public static final ArrayList eventsToBundles(ArrayList events) {
        ArrayList arrayList = new ArrayList<>();
        for (EventRecord event : (List<EventRecord>) events) {
            BaseBundle bundle = new Bundle();
            bundle.putInt("event_type", event.eventType);
            bundle.putLong("event_timestamp", event.eventTimestamp);
            arrayList.add(bundle);
        }
        return arrayList;
    }

    /**
     * Wraps the provider in a ReplyHandler tagged 23 and lets FlowBuilders.build produce the Flow
     * from it.
     */
    public static Flow asFlow(FlowProvider provider) {
        return FlowBuilders.build(new ReplyHandler(provider, 23));
    }

    /**
     * Maps every type to a MessageType through Q(), compacts the list with ListCompactor, then
     * picks a result by the compacted count. A count of 0 gives EmptyMessageType.INSTANCE, 1 gives
     * that single entry, and more builds a CompositeMessageType under message. Only the many case
     * is then wrapped in NullableMessageType; for example, three entries left after compaction end
     * as NullableMessageType(CompositeMessageType(message, [m1, m2, m3])). Both parameters must be
     * non-null.
     */
    public static MessageType combineErrors(String message, Collection types) {
        NullChecks.checkParameter(message, "message");
        NullChecks.checkParameter(types, "types");
        Iterable typesList = (Iterable<KotlinType>) types;
        List<MessageType> messages = new ArrayList<>(CollectionSizes.sizeOrDefault(typesList));
        Iterator<KotlinType> iterator = typesList.iterator();
        while (iterator.hasNext()) {
            messages.add(iterator.next().Q());
        }
        CompactList du = ListCompactor.compact(messages);
        MessageType result;
        int count = du.count;

        if (count != 0) {
            if (count != 1) {
                result = new CompositeMessageType(message, (MessageType[]) du.toArray(new MessageType[0]));
            } else {
                result = (MessageType) du.get(0);
            }
        } else {
            result = EmptyMessageType.INSTANCE;
        }
        if (du.count <= 1) return result;
        return new NullableMessageType(result);
    }

    public static final String appWidgetKey(int widgetId) {
        return HashCombiner.join(widgetId, "appWidget-");
    }


    /**
     * Returns a camera id only when both "0" and "1" are listed and the requested facing matches.
     * Facing 1 returns "1" if camera "0" reports LENS_FACING 1 (the platform's LENS_FACING_BACK),
     * and facing 0 returns "0" if camera "1" reports LENS_FACING 0 (LENS_FACING_FRONT). A null
     * facing, a list missing either id, any other facing value or a non-matching characteristic
     * all give null.
     */
    public static String resolveFacing(ValueReader reader, Integer integer, ArrayList list) throws ResolveException {
        if (integer == null) {
            return null;
        }

        if (list.contains("0") && list.contains("1")) {
            if (integer.intValue() == 1) {
                if (((Integer) reader.forId("0").get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                    return "1";
                }
            } else if (integer.intValue() == 0) {
                if (((Integer) reader.forId("1").get(CameraCharacteristics.LENS_FACING)).intValue() == 0) {
                    return "0";
                }
            }
        }
        return null;
    }

    /**
     * Builds up to two sizes from the widget options bundle by crossing the extremes: the first
     * pairs max width with min height, and the second pairs min width with max height, each packed
     * by StateFactory.pack(width, height). A pair with either side 0, including a missing key, is
     * skipped, so the result holds 0, 1 or 2 entries. For example, minHeight 40, maxWidth 300 and
     * maxHeight 0 give just the first size.
     */
    public static final ArrayList appWidgetSizes(Bundle bundle) {
        int h = bundle.getInt("appWidgetMinHeight", 0);
        int w = bundle.getInt("appWidgetMaxWidth", 0);
        WidgetSize sizeA = null;
        if (h == 0 || w == 0) {
            sizeA = null;
        } else {
            sizeA = new WidgetSize(StateFactory.pack(w, h));
        }

        int maxHeight = bundle.getInt("appWidgetMaxHeight", 0);
        int minWidth = bundle.getInt("appWidgetMinWidth", 0);
        WidgetSize sizeB;
        if (maxHeight == 0 || minWidth == 0)
            sizeB = null;
        else
            sizeB = new WidgetSize(StateFactory.pack(minWidth, maxHeight));

        return ArrayHelpers.listOfNonNull(new WidgetSize[]{sizeA, sizeB});
    }

    /**
     * Approximates the cube root. An initial guess comes from the raw float bits divided by three
     * plus a fixed offset, then two Newton steps x − (x − a/x²)/3 refine it. For a = 8 and a guess
     * of 2.1, the first step gives 2.1 − (2.1 − 8/4.41)/3 ≈ 2.005, close to 2.
     */
    public static final float cubeRoot(float arg) {
        long bits = Float.floatToRawIntBits(arg) & 0x1ffffffffL;
        float estimate = Float.intBitsToFloat((int) (bits / 3) + 709952852);
        float refined = estimate - ((estimate - (arg / (estimate * estimate))) * 0.33333334f);
        return refined - ((refined - (arg / (refined * refined))) * 0.33333334f);
    }

    /**
     * Bit 0 of i replaces included with QueryParam.DEFAULT, so callers set that bit to ask for the
     * default. Other bits are ignored, and the query always uses NameFilters.ALL.
     */
    public static Collection queryWithDefault(QueryRunner runner, QueryParam included, int i) {
        if ((i & 1) != 0) {
            included = QueryParam.DEFAULT;
        }
        MessageType.Companion.getClass();
        return runner.query(included, NameFilters.ALL);
    }

    /**
     * Without a filter, returns a copy of headings in order. With one, it resolves the id matching
     * the filter's facing, drops that id, maps each remaining name to a Heading through the
     * resolver, lets the filter choose and order them, and returns the chosen names.
     * ResolveException from the lookups and WrappedException from the resolver or filter both
     * surface as FilterException.
     */
    public static ArrayList filterHeadings(HeadingResolver resolver, HeadingFilter filter, ArrayList headings) throws FilterException {
        try {
            List newList = new ArrayList<>();
            if (filter == null) {
                for (String name : (List<String>) headings) {
                    newList.add(name);
                }
            } else {
                String mainFacing = null;
                // An IllegalStateException here leaves mainFacing null, so no name equals it and
                // every id goes to the filter.
                try {
                    mainFacing = resolveFacing(resolver.reader, filter.getFacing(), headings);
                } catch (IllegalStateException unused) {
                }

                List filteredList = new ArrayList();
                for (String name : (List<String>) headings) {
                    if (!name.equals(mainFacing)) {
                        Heading heading = resolver.headingFor(name);
                        filteredList.add(heading);
                    }
                }

                List list = filter.apply(filteredList);
                for (Heading heading : (List<Heading>) list) {
                    // Names are read back through HeadingImpl, so the filter must return
                    // HeadingImpl instances or the cast fails.
                    String value = ((HeadingImpl) heading).getName();
                    newList.add(value);
                }
            }
            return (ArrayList) newList;
        } catch (ResolveException e) {
            throw new FilterException(new WrappedException(e));
        } catch (WrappedException e) {
            throw new FilterException(e);
        }
    }

    /**
     * True for any non-zero input type; 0 is the platform value InputType.TYPE_NULL, meaning the
     * field takes no text input.
     */
    public static boolean hasInputType(EditText editText) {
        int inputType = editText.getInputType();
        return (inputType == 0) ? false : true;
    }

    /**
     * Collections of 0 or 1 items are returned as the same instance. Otherwise items are consumed
     * front first from a working LinkedList. Each round gathers the polled item's overridable
     * group from the remaining items and keeps a lone item as is. Otherwise it adds every group
     * member the selected one is not more specific than, then the selected one itself.
     */
    public static final Collection groupOverridable(Collection collection, RecordMapper mapper) {
        NullChecks.checkParameter(collection, "<this>");
        if (collection.size() <= 1) {
            return collection;
        }
        List containerList = new LinkedList<>(collection);
        OrderedSet result = new OrderedSet();

        while (!containerList.isEmpty()) {
            // Taking the head each round is what moves the loop toward an empty list.
            Object item = CollectionUtils.pollFirst(containerList);
            OrderedSet overridable = new OrderedSet();
            List overridableGroup = GroupingUtils.collectOverridable(item, containerList, mapper, new GroupCollector(overridable, 0));

            // The single-item path is used only when the group has one member and the collector
            // put nothing into overridable.
            if (overridableGroup.size() == 1 && overridable.isEmpty()) {
                Object first = CollectionUtils.single(overridableGroup);
                NullChecks.checkExpression(first, "overridableGroup.single()");
                result.add(first);
            } else {
                Object selected = GroupingUtils.selectMostSpecific(overridableGroup, mapper);
                Descriptor descriptor = (Descriptor) mapper.invoke(selected);
                for (Object el : overridableGroup) {
                    NullChecks.checkExpression(el, "it");
                    // Members the selected descriptor is not more specific than are kept, and they
                    // land in the result before selected.
                    if (!GroupingUtils.isMoreSpecific(descriptor, (Descriptor) mapper.invoke(el))) {
                        overridable.add(el);
                    }
                }
                if (!overridable.isEmpty()) {
                    result.addAll(overridable);
                }
                result.add(selected);
            }
        }
        return result;
    }

    public static final void applyRegexSpans(TextView view, String text, SuspendFunction3 matchStyler, SuspendFunction3 textStyler) {
        NullChecks.checkParameter(text, "text");
        // Digit runs are the matches, and the text between them becomes plain spans. For example,
        // "ab12cd3" splits into "ab", "cd" and "", and the spans become plain ab, match 12, plain
        // cd, match 3.
        RegexHolder regex = new RegexHolder("(\\d+)");
        if (text.length() < 0) {
            throw new IndexOutOfBoundsException("Start index out of bounds: " + 0 + ", input length: " + text.length());
        }
        // list holds one wrapper per match from a separate scan; entry i − 1 supplies the digits
        // that precede part i, so both scans must find matches in the same order.
        TextSegmenter source = new TextSegmenter(5, regex, text);
        List list = SequenceUtils.toList(new MatchMapper(source, MatchTransform.INSTANCE));

        NullChecks.checkParameter(text, "input");
        StringUtils.checkLimit(0);
        Matcher matcher = regex.pattern.matcher(text);
        Iterable parts;
        // With no match the whole text is a single part, which becomes one plain span, or none if
        // the text is empty.
        if (!matcher.find()) {
            parts = ListFactory.listOf(text.toString());
        } else {
            ArrayList arrayList = new ArrayList(10);
            int start = 0;
            do {
                // Each part runs from the end of the previous match to the start of this one, so
                // adjacent matches or a leading match produce empty parts.
                arrayList.add(text.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            arrayList.add(text.subSequence(start, text.length()).toString());
            parts = arrayList;
        }

        ArrayList arrayList2 = new ArrayList();
        int i = 0;
        for (Object part : parts) {
            int nextIndex = i + 1;
            // Guards against the int index wrapping past Integer.MAX_VALUE.
            if (i < 0) {
                ListFactory.indexOverflow();
                throw null;
            }
            String str = (String) part;
            List spans;
            // Part 0 has no preceding match; an empty leading part, as when the text starts with
            // digits, adds no span.
            if (i == 0) {
                if (str.length() > 0) {
                    spans = ListFactory.listOf(new PlainSpan(str));
                } else {
                    spans = NullConstant.EMPTY;
                }
            } else {
                // Part i follows match i − 1, so that match is emitted first, then the part's
                // plain text when non-empty.
                MatchResultWrapper matchResultWrapper = (MatchResultWrapper) list.get(i - 1);
                String group = matchResultWrapper.matcher.group();
                NullChecks.checkExpression(group, "group(...)");
                spans = ListFactory.mutableListOf(new NamedBase[]{new MatchSpan(group)});
                if (str.length() > 0) {
                    spans.add(new PlainSpan(str));
                }
            }
            CollectionUtils.addAll(arrayList2, spans);
            i = nextIndex;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Appends each span's key and passes its [start, end) range in the builder to the matching
        // styler. For ab12cd3 the ranges are 0–2 text, 2–4 match, 4–6 text and 6–7 match.
        for (Object span : arrayList2) {
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append(((NamedBase) span).key);
            int length2 = spannableStringBuilder.length();
            if (span instanceof MatchSpan) {
                matchStyler.b(spannableStringBuilder, length, length2);
            } else if (span instanceof PlainSpan) {
                textStyler.b(spannableStringBuilder, length, length2);
            } else
                throw new UnhandledSignalException(0);
        }
        view.setText(spannableStringBuilder);
    }

    /**
     * Looks up or creates the LayoutListener for this activity in the static cache, keyed by
     * hashCode, so repeated calls reuse one listener. The attached flag is flipped with getAndSet
     * before the root view is checked, so only the first call for a listener tries to attach. If
     * that call finds no root view or a dead observer, the flag still stays true and later calls
     * do not retry. On attaching, update() runs once right away.
     */
    public static void registerLayoutListener(Activity activity) {
        Integer hashCode = Integer.valueOf(activity.hashCode());
        HashMap cache = LayoutListener.cache;
        HashMap<Integer, LayoutListener> map = null;
        if (!ReflectionUtil.isDisabled(LayoutListener.class)) {
            try {
                map = LayoutListener.cache;
            } catch (Throwable th) {
                // Throwables go to ReflectionUtil.handle instead of propagating.
                ReflectionUtil.handle(th, LayoutListener.class);
            }


        }
        LayoutListener existing = map.get(hashCode);
        if (existing == null) {
            existing = new LayoutListener(activity);
            map.put(hashCode, existing);
        }
        LayoutListener listener = existing;

        if (!ReflectionUtil.isDisabled(LayoutListener.class)) {
            try {
                if (!ReflectionUtil.isDisabled(listener)) {
                    try {
                        if (!listener.attached.getAndSet(true)) {
                            View rootView = ViewUtils.getRootView((Activity) listener.activityRef.get());
                            if (rootView != null) {
                                ViewTreeObserver observer = rootView.getViewTreeObserver();
                                if (observer.isAlive()) {
                                    observer.addOnGlobalLayoutListener(listener);
                                    listener.update();
                                }
                            }
                        }
                    } catch (Throwable th2) {
                        ReflectionUtil.handle(th2, listener);
                    }
                }
            } catch (Throwable th3) {
                ReflectionUtil.handle(th3, LayoutListener.class);
            }
        }
    }

    /**
     * Removes the activity's listener from the shared cache first, so a later register call builds
     * a fresh one. Detaching runs only if attached was true, and getAndSet(false) clears it even
     * when no root view is found. In that case removeOnGlobalLayoutListener is not called.
     */
    public static void unregisterLayoutListener(Activity activity) {
        Integer hashCode = Integer.valueOf(activity.hashCode());
        HashMap cache = LayoutListener.cache;

        HashMap<Integer, LayoutListener> map = null;
        if (!ReflectionUtil.isDisabled(LayoutListener.class)) {
            try {
                map = LayoutListener.cache;
            } catch (Throwable th) {
                ReflectionUtil.handle(th, LayoutListener.class);
            }
        }
        LayoutListener removed = map.remove(hashCode);
        // Nothing to detach for an activity that was never registered or was already removed.
        if (removed == null) {
            return;
        }

        LayoutListener listener = removed;
        if (ReflectionUtil.isDisabled(LayoutListener.class)) {
            return;
        }
        try {
            if (ReflectionUtil.isDisabled(listener)) {
                return;
            }
            try {
                if (listener.attached.getAndSet(false)) {
                    View rootView = ViewUtils.getRootView((Activity) listener.activityRef.get());
                    if (rootView == null) {
                        return;
                    }
                    ViewTreeObserver observer = rootView.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnGlobalLayoutListener(listener);
                    }
                }
            } catch (Throwable th2) {
                ReflectionUtil.handle(th2, listener);
            }
        } catch (Throwable th3) {
            ReflectionUtil.handle(th3, LayoutListener.class);
        }
    }

    /**
     * Strips prefix plus the following dot from this name. A root prefix returns the name
     * unchanged, an equal name returns FqName.ROOT, and a name not starting with the prefix
     * followed by '.' is returned unchanged. For a.b.c with prefix a.b the result is c; for a.bc
     * the character after the prefix is 'c', so a.bc comes back as is.
     */
    public static final FqName withoutPrefix(FqName fqName, FqName fqName2) {
        NullChecks.checkParameter(fqName, "<this>");
        NullChecks.checkParameter(fqName2, "prefix");
        if (!fqName.equals(fqName2) && !fqName2.isRoot()) {
            String asString = fqName.asString();
            String asString2 = fqName2.asString();
            // The dot check keeps a prefix from matching part of a segment; startsWith with false
            // compares case-sensitively.
            if (!StringsKt.startsWith(asString, asString2, false) || asString.charAt(asString2.length()) != '.') {
                return fqName;
            }
        }
        if (!fqName2.isRoot()) {
            if (fqName.equals(fqName2)) {
                FqName fqName3 = FqName.ROOT;
                NullChecks.checkExpression(fqName3, "ROOT");
                return fqName3;
            }
            Object root = FqName.ROOT;
            String asString3 = fqName.asString();
            // Skips the prefix and its dot; the check above guarantees that the dot is there.
            String substring = asString3.substring(fqName2.asString().length() + 1);
            NullChecks.checkExpression(substring, "this as java.lang.String).substring(startIndex)");
            return new FqName(substring);
        }
        return fqName;
    }
}
