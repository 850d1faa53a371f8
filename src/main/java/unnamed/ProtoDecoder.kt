/*
 * ProtoDecoder is a one-argument function object whose kind selects one of several unrelated
 * conversions. Most kinds parse a protobuf byte array and wrap the result, and the rest test or
 * name their argument. The companion holds two shared preset instances. Each branch casts its
 * argument to the type it expects, so a mismatched argument throws ClassCastException.
 */
package unnamed

import android.bluetooth.BluetoothDevice
import androidx.health.platform.client.permission.Permission

class ProtoDecoder(arity: Int, val kind: Int) : FunctionBase<Any>(arity), RecordMapper {
    /**
     * The first argument is ignored and the arity is fixed at 1.
     */
    constructor(o: Any?, kind: Int) : this(1, kind)

    companion object {
        // Kind 1 returns the argument's simple class name.
        val CLASS_NAME_MAPPER = ProtoDecoder(1, 1)
        // Kind 0 returns a Boolean test on a Bluetooth device.
        val BLUETOOTH_PREDICATE = ProtoDecoder(1, 0)
    }

    override operator fun invoke(p1: Any): Any? {
        // kind picks which of the bundled conversions this instance performs
        when (kind) {
            0 -> {
                // This is true for any device whose type from BluetoothDevices is not 1.
                return BluetoothDevices.typeOf(p1 as BluetoothDevice) != 1
            }
            1 -> {
                return (p1 as Component).javaClass.simpleName
            }
            2 -> {
                // The cast is the only check, and the result is always null.
                p1 as Element<*>
                return null
            }
            3 -> {
                val input = ResponseProto.parseFrom(p1 as ByteArray)
                return Response(input)
            }
            4 -> {
                val p1 = IdsRequestProto.parseFrom(p1 as ByteArray)
                return IdsRequest(p1.uidsList, p1.clientIdsList)
            }
            5 -> {
                return Constants.DEFAULT
            }
            6 -> {
                val input = SignatureProto.parseFrom(p1 as ByteArray)
                val a = input.name
                // An absent desc becomes null instead of the proto default.
                val b = if (!input.hasDesc()) null else input.desc
                return MemberSignature.fromNameAndDesc(a, b)
            }
            7 -> {
                val input = DataPointUidsProto.parseFrom(p1 as ByteArray)
                val a = input.dataPointUidList
                return DataPointUids(a)
            }
            8 -> {
                val p1 = p1 as ListBuilder<*>
                // Only a builder of exactly one element qualifies, and then its owner's fully
                // qualified name must be a key in mappedClasses.
                val matches = if (p1.size() != 1) {
                    false
                } else {
                    val p2 = p1.owner() as ClassDescriptor
                    val a = ClassMapping.PREFIX
                    ClassMapping.mappedClasses.containsKey(DescriptorNames.fqNameOf(p2))
                }
                return matches
            }
            9 -> {
                val p2 = p1 as Holder
                // The result is true for either holder subtype and false for any other Holder.
                val matches: Boolean = if (!(p2 is PrimaryHolder)) {
                    p2 is SecondaryHolder
                } else {
                    true
                }
                return matches
            }
            10 -> {
                val input = PermissionProto.parseFrom(p1 as ByteArray)
                return Permission(input)
            }
            11 -> {
                val builder = p1 as FunctionBuilder
                // The parameter is registered with NOT_NULL passed for both qualifier slots, and
                // the branch returns Unit.
                builder.parameter("java/util/" + "Spliterator", Qualifiers.NOT_NULL, Qualifiers.NOT_NULL)
                return Unit
            }
            12 -> {
                val input = RequestProto.parseFrom(p1 as ByteArray)
                return Request(input)
            }
            13 -> {
                val input = ReplyProto.parseFrom(p1 as ByteArray)
                return Reply(input)
            }
            14 -> {
                val input = RequestContextProto.parseFrom(p1 as ByteArray)
                val a = input.callingPackage
                val b = input.sdkVersion
                val c = input.permissionToken
                val d = input.isInForeground
                // The constructor takes permissionToken before sdkVersion.
                return RequestContext(a, c, b, d)
            }
            else -> {
                // Any kind outside 0 to 14 falls through to this branch.
                val input = DataPointsProto.parseFrom(p1 as ByteArray)
                val a = input.dataPointList
                return DataPoints(a)
            }
        }
    }
}
