/*
 * Each kind turns a completed PayResultUtils into one reply. When exceptionOrNull yields a
 * throwable, that throwable goes through an error describer; otherwise the success value, or null,
 * goes through ListFactory.wrapResult. Error handling differs by kind: 0 and 1 use
 * PayErrorMapper.toPayError, 2 uses ListFactory.wrapError, 3 to 7 use AppUtils.describeThrowable,
 * and 13 onward use ImageUtils.describeError. Kinds 8 to 12 pass the reply and result to
 * GoogleSignInApi.Companion methods instead. Every other branch replies exactly once and returns
 * Unit.
 */
package unnamed;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.googlesignin.GoogleSignInApi;

import java.util.List;
import java.util.Map;

// Forwards a finished result to a BasicMessageChannel.Reply; the kind picks the payload type and error wrapper.
public final class ReplyDispatcher implements RecordMapper {
    /**
     * Selects the branch in invoke; any value outside 0 to 28, negatives included, takes the
     * default List branch.
     */
    public final int kind;
    public final BasicMessageChannel.Reply reply;

    public ReplyDispatcher(BasicMessageChannel.Reply reply, int i) {
        this.kind = i;
        this.reply = reply;
    }

    @Override // unnamed.RecordMapper
    public final Object invoke(Object obj) {
        Object wrapResult;
        switch (this.kind) {
            // No payload on success: the stored value is ignored and wrapResult(null) is sent,
            // while a throwable is mapped by PayErrorMapper.toPayError.
            case 0:
                Throwable error = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply = this.reply;
                if (error != null) {
                    wrapResult = PayErrorMapper.toPayError(error);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same handling as kind 0: the success value is dropped, and any throwable goes
            // through toPayError.
            case 1:
                Throwable error2 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply2 = this.reply;
                if (error2 != null) {
                    wrapResult = PayErrorMapper.toPayError(error2);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply2.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // The only kind whose error path uses ListFactory.wrapError; a successful result
            // holding true replies wrapResult(true).
            case 2:
                PayResultUtils result = (PayResultUtils) obj;
                Throwable error3 = PayResultUtils.exceptionOrNull(result.value);
                BasicMessageChannel.Reply reply3 = this.reply;
                if (error3 != null) {
                    wrapResult = ListFactory.wrapError(error3);
                } else {
                    Object value = result.value;
                    // A PayFailure value becomes null before the Boolean cast, so only a
                    // non-failure value is cast, and a non-Boolean one would throw
                    // ClassCastException.
                    wrapResult = ListFactory.wrapResult((Boolean) (value instanceof PayFailure ? null : value));
                }
                reply3.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Kinds 3, 5, 6 and 7 share this form: AppUtils.describeThrowable builds the error,
            // and success sends the ResultPayload or null.
            case 3:
                PayResultUtils result2 = (PayResultUtils) obj;
                Throwable error4 = PayResultUtils.exceptionOrNull(result2.value);
                BasicMessageChannel.Reply reply4 = this.reply;
                if (error4 != null) {
                    wrapResult = AppUtils.describeThrowable(error4);
                } else {
                    Object value2 = result2.value;
                    wrapResult = ListFactory.wrapResult((ResultPayload) (value2 instanceof PayFailure ? null : value2));
                }
                reply4.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Like kind 3, except that the success value is cast to ResultRecord.
            case 4:
                PayResultUtils result3 = (PayResultUtils) obj;
                Throwable error5 = PayResultUtils.exceptionOrNull(result3.value);
                BasicMessageChannel.Reply reply5 = this.reply;
                if (error5 != null) {
                    wrapResult = AppUtils.describeThrowable(error5);
                } else {
                    Object value3 = result3.value;
                    wrapResult = ListFactory.wrapResult((ResultRecord) (value3 instanceof PayFailure ? null : value3));
                }
                reply5.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Identical to kind 3.
            case 5:
                PayResultUtils result4 = (PayResultUtils) obj;
                Throwable error6 = PayResultUtils.exceptionOrNull(result4.value);
                BasicMessageChannel.Reply reply6 = this.reply;
                if (error6 != null) {
                    wrapResult = AppUtils.describeThrowable(error6);
                } else {
                    Object value4 = result4.value;
                    wrapResult = ListFactory.wrapResult((ResultPayload) (value4 instanceof PayFailure ? null : value4));
                }
                reply6.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Identical to kind 3.
            case 6:
                PayResultUtils result5 = (PayResultUtils) obj;
                Throwable error7 = PayResultUtils.exceptionOrNull(result5.value);
                BasicMessageChannel.Reply reply7 = this.reply;
                if (error7 != null) {
                    wrapResult = AppUtils.describeThrowable(error7);
                } else {
                    Object value5 = result5.value;
                    wrapResult = ListFactory.wrapResult((ResultPayload) (value5 instanceof PayFailure ? null : value5));
                }
                reply7.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Identical to kind 3; the last kind whose errors go through AppUtils.
            case 7:
                PayResultUtils result6 = (PayResultUtils) obj;
                Throwable error8 = PayResultUtils.exceptionOrNull(result6.value);
                BasicMessageChannel.Reply reply8 = this.reply;
                if (error8 != null) {
                    wrapResult = AppUtils.describeThrowable(error8);
                } else {
                    Object value6 = result6.value;
                    wrapResult = ListFactory.wrapResult((ResultPayload) (value6 instanceof PayFailure ? null : value6));
                }
                reply8.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Kinds 8 to 12 pass the reply and the result to a GoogleSignInApi.Companion method
            // and return whatever that method returns, so replying is left to it.
            case 8:
                return GoogleSignInApi.Companion.h(this.reply, (PayResultUtils) obj);
            case 9:
                return GoogleSignInApi.Companion.d(this.reply, (PayResultUtils) obj);
            case 10:
                return GoogleSignInApi.Companion.a(this.reply, (PayResultUtils) obj);
            case 11:
                return GoogleSignInApi.Companion.i(this.reply, (PayResultUtils) obj);
            case 12:
                return GoogleSignInApi.Companion.e(this.reply, (PayResultUtils) obj);
            // From here to the default, every throwable goes through ImageUtils.describeError;
            // this kind sends the List, or null, on success.
            case 13:
                PayResultUtils result7 = (PayResultUtils) obj;
                Throwable error9 = PayResultUtils.exceptionOrNull(result7.value);
                BasicMessageChannel.Reply reply9 = this.reply;
                if (error9 != null) {
                    wrapResult = ImageUtils.describeError(error9);
                } else {
                    Object value7 = result7.value;
                    wrapResult = ListFactory.wrapResult((List) (value7 instanceof PayFailure ? null : value7));
                }
                reply9.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // No payload on success: wrapResult(null) is sent whatever the value holds. Kinds 15,
            // 20, 25 and 26 behave the same way.
            case 14:
                Throwable error10 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply10 = this.reply;
                if (error10 != null) {
                    wrapResult = ImageUtils.describeError(error10);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply10.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 14.
            case 15:
                Throwable error11 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply11 = this.reply;
                if (error11 != null) {
                    wrapResult = ImageUtils.describeError(error11);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply11.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 13, with a List on success.
            case 16:
                PayResultUtils result8 = (PayResultUtils) obj;
                Throwable error12 = PayResultUtils.exceptionOrNull(result8.value);
                BasicMessageChannel.Reply reply12 = this.reply;
                if (error12 != null) {
                    wrapResult = ImageUtils.describeError(error12);
                } else {
                    Object value8 = result8.value;
                    wrapResult = ListFactory.wrapResult((List) (value8 instanceof PayFailure ? null : value8));
                }
                reply12.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Boolean on success, so a result holding false replies wrapResult(false); the
            // PayFailure check still runs before the cast.
            case 17:
                PayResultUtils result9 = (PayResultUtils) obj;
                Throwable error13 = PayResultUtils.exceptionOrNull(result9.value);
                BasicMessageChannel.Reply reply13 = this.reply;
                if (error13 != null) {
                    wrapResult = ImageUtils.describeError(error13);
                } else {
                    Object value9 = result9.value;
                    wrapResult = ListFactory.wrapResult((Boolean) (value9 instanceof PayFailure ? null : value9));
                }
                reply13.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // List on success; kinds 19, 21, 22, 23 and 27 repeat this form exactly.
            case 18:
                PayResultUtils result10 = (PayResultUtils) obj;
                Throwable error14 = PayResultUtils.exceptionOrNull(result10.value);
                BasicMessageChannel.Reply reply14 = this.reply;
                if (error14 != null) {
                    wrapResult = ImageUtils.describeError(error14);
                } else {
                    Object value10 = result10.value;
                    wrapResult = ListFactory.wrapResult((List) (value10 instanceof PayFailure ? null : value10));
                }
                reply14.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 18.
            case 19:
                PayResultUtils result11 = (PayResultUtils) obj;
                Throwable error15 = PayResultUtils.exceptionOrNull(result11.value);
                BasicMessageChannel.Reply reply15 = this.reply;
                if (error15 != null) {
                    wrapResult = ImageUtils.describeError(error15);
                } else {
                    Object value11 = result11.value;
                    wrapResult = ListFactory.wrapResult((List) (value11 instanceof PayFailure ? null : value11));
                }
                reply15.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Void success, the same as kind 14.
            case 20:
                Throwable error16 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply16 = this.reply;
                if (error16 != null) {
                    wrapResult = ImageUtils.describeError(error16);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply16.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 18.
            case 21:
                PayResultUtils result12 = (PayResultUtils) obj;
                Throwable error17 = PayResultUtils.exceptionOrNull(result12.value);
                BasicMessageChannel.Reply reply17 = this.reply;
                if (error17 != null) {
                    wrapResult = ImageUtils.describeError(error17);
                } else {
                    Object value12 = result12.value;
                    wrapResult = ListFactory.wrapResult((List) (value12 instanceof PayFailure ? null : value12));
                }
                reply17.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 18.
            case 22:
                PayResultUtils result13 = (PayResultUtils) obj;
                Throwable error18 = PayResultUtils.exceptionOrNull(result13.value);
                BasicMessageChannel.Reply reply18 = this.reply;
                if (error18 != null) {
                    wrapResult = ImageUtils.describeError(error18);
                } else {
                    Object value13 = result13.value;
                    wrapResult = ListFactory.wrapResult((List) (value13 instanceof PayFailure ? null : value13));
                }
                reply18.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 18.
            case 23:
                PayResultUtils result14 = (PayResultUtils) obj;
                Throwable error19 = PayResultUtils.exceptionOrNull(result14.value);
                BasicMessageChannel.Reply reply19 = this.reply;
                if (error19 != null) {
                    wrapResult = ImageUtils.describeError(error19);
                } else {
                    Object value14 = result14.value;
                    wrapResult = ListFactory.wrapResult((List) (value14 instanceof PayFailure ? null : value14));
                }
                reply19.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Boolean on success, the same as kind 17.
            case 24:
                PayResultUtils result15 = (PayResultUtils) obj;
                Throwable error20 = PayResultUtils.exceptionOrNull(result15.value);
                BasicMessageChannel.Reply reply20 = this.reply;
                if (error20 != null) {
                    wrapResult = ImageUtils.describeError(error20);
                } else {
                    Object value15 = result15.value;
                    wrapResult = ListFactory.wrapResult((Boolean) (value15 instanceof PayFailure ? null : value15));
                }
                reply20.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Void success, the same as kind 14.
            case 25:
                Throwable error21 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply21 = this.reply;
                if (error21 != null) {
                    wrapResult = ImageUtils.describeError(error21);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply21.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Void success, the same as kind 14.
            case 26:
                Throwable error22 = PayResultUtils.exceptionOrNull(((PayResultUtils) obj).value);
                BasicMessageChannel.Reply reply22 = this.reply;
                if (error22 != null) {
                    wrapResult = ImageUtils.describeError(error22);
                } else {
                    wrapResult = ListFactory.wrapResult(null);
                }
                reply22.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Same as kind 18.
            case 27:
                PayResultUtils result16 = (PayResultUtils) obj;
                Throwable error23 = PayResultUtils.exceptionOrNull(result16.value);
                BasicMessageChannel.Reply reply23 = this.reply;
                if (error23 != null) {
                    wrapResult = ImageUtils.describeError(error23);
                } else {
                    Object value16 = result16.value;
                    wrapResult = ListFactory.wrapResult((List) (value16 instanceof PayFailure ? null : value16));
                }
                reply23.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // The only kind that casts the success value to Map, so a List value here would throw
            // ClassCastException.
            case 28:
                PayResultUtils result17 = (PayResultUtils) obj;
                Throwable error24 = PayResultUtils.exceptionOrNull(result17.value);
                BasicMessageChannel.Reply reply24 = this.reply;
                if (error24 != null) {
                    wrapResult = ImageUtils.describeError(error24);
                } else {
                    Object value17 = result17.value;
                    wrapResult = ListFactory.wrapResult((Map) (value17 instanceof PayFailure ? null : value17));
                }
                reply24.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
            // Kinds not listed above, including negatives and values of 29 or more, land here and
            // are handled as a List reply with ImageUtils errors.
            default:
                PayResultUtils result18 = (PayResultUtils) obj;
                Throwable error25 = PayResultUtils.exceptionOrNull(result18.value);
                BasicMessageChannel.Reply reply25 = this.reply;
                if (error25 != null) {
                    wrapResult = ImageUtils.describeError(error25);
                } else {
                    Object value18 = result18.value;
                    wrapResult = ListFactory.wrapResult((List) (value18 instanceof PayFailure ? null : value18));
                }
                reply25.reply(wrapResult);
                return kotlin.Unit.INSTANCE;
        }
    }
}
