/*
 * Lets Flutter's standard channel codec carry PhoneSyncResult and the eighteen Wearable data
 * classes listed below. Each object is written as one custom tag byte followed by its toList()
 * form, which the standard codec encodes as a list. On reading, the tag picks the class and the
 * decoded list is handed to that class's fromList. Writer and reader must agree on every tag.
 * Values and tags not listed here fall through to StandardMessageCodec.
 */
package com.weltatix.otterlife.platform.huawei_lite_wearable.dart

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/** 生成的消息编解码器 @suppress */
@Suppress("UNCHECKED_CAST")
object HuaweiLiteWearableFlutterApiCodec : StandardMessageCodec() {
  /**
   * The buffer yields signed bytes, so the unsigned tags written by writeValue come back negative:
   * 128 reads as -128, 129 as -127, and so on up to 146 as -110.
   */
  public override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    return when (type) {
      (-128).toByte() -> {
        // If the value after the tag is not a List, the safe cast gives null and this returns null
        // instead of throwing; the same holds for every branch below.
        return (readValue(buffer) as? List<Any?>)?.let {
          PhoneSyncResult.fromList(it)
        }
      }
      (-127).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableActivityRing.fromList(it)
        }
      }
      (-126).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableCalorieRecord.fromList(it)
        }
      }
      (-125).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableDataCollection.fromList(it)
        }
      }
      (-124).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableHome.fromList(it)
        }
      }
      (-123).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableHrv.fromList(it)
        }
      }
      (-122).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableHydration.fromList(it)
        }
      }
      (-121).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableHydrationRecord.fromList(it)
        }
      }
      (-120).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableMeal.fromList(it)
        }
      }
      (-119).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableMood.fromList(it)
        }
      }
      (-118).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableMoodLabel.fromList(it)
        }
      }
      (-117).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableMoodProperty.fromList(it)
        }
      }
      (-116).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableMoodRecord.fromList(it)
        }
      }
      (-115).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearablePhysicalEffort.fromList(it)
        }
      }
      (-114).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableSleep.fromList(it)
        }
      }
      (-113).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableSleepRecord.fromList(it)
        }
      }
      (-112).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableStep.fromList(it)
        }
      }
      (-111).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableStepSample.fromList(it)
        }
      }
      (-110).toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          WearableStress.fromList(it)
        }
      }
      else -> super.readValueOfType(type, buffer)
    }
  }
  /**
   * Each branch writes the tag and then calls writeValue again on the object's list. That list is
   * encoded by the standard codec, and its elements go back through this same dispatch, so nested
   * objects of these classes are tagged too.
   */
  public override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is PhoneSyncResult -> {
        // write(Int) keeps only the low 8 bits, so 128 goes out as byte 0x80, which
        // readValueOfType sees as -128.
        stream.write(128)
        writeValue(stream, value.toList())
      }
      is WearableActivityRing -> {
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is WearableCalorieRecord -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is WearableDataCollection -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is WearableHome -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is WearableHrv -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is WearableHydration -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is WearableHydrationRecord -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is WearableMeal -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      is WearableMood -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is WearableMoodLabel -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is WearableMoodProperty -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is WearableMoodRecord -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      is WearablePhysicalEffort -> {
        stream.write(141)
        writeValue(stream, value.toList())
      }
      is WearableSleep -> {
        stream.write(142)
        writeValue(stream, value.toList())
      }
      is WearableSleepRecord -> {
        stream.write(143)
        writeValue(stream, value.toList())
      }
      is WearableStep -> {
        stream.write(144)
        writeValue(stream, value.toList())
      }
      is WearableStepSample -> {
        stream.write(145)
        writeValue(stream, value.toList())
      }
      is WearableStress -> {
        // 146 is the highest tag in use. A new class needs a new tag here and its signed
        // counterpart (tag minus 256) in readValueOfType.
        stream.write(146)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
