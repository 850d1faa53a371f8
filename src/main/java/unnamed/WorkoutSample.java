/*
 * Immutable value record of one workout: a start and end time, source, activity type, energy
 * burned, duration, and optional figures such as distance, speed, METs, elevation, steps and pool
 * length, plus provenance strings. The constructor runs a not-null parameter check on sourceId,
 * activityType and dataSource, while the other reference fields are stored unchecked. equals,
 * hashCode and toString each cover all nineteen fields, so two samples are equal only when every
 * field matches, including sampleId.
 */
package unnamed;

public final class WorkoutSample {
   public final Integer sampleId;
   public final long dateStart;
   public final long dateEnd;
   public final String sourceId;
   public final String activityType;
   public final double energyBurned;
   public final long duration;
   public final Double totalDistance;
   public final Double averageSpeed;
   public final Double averageMETs;
   public final String uuid;
   public final String metadata;
   public final Long activeEnergyBurnedTime;
   public final Double elevationGain;
   public final Integer stepCount;
   public final Double poolLength;
   public final String dataSource;
   public final String networkId;
   public final String sourcePackageName;

   public WorkoutSample(Integer sampleId, long dateStart, long dateEnd, String sourceId, String activityType, double energyBurned, long duration, Double totalDistance, Double averageSpeed, Double averageMETs, String uuid, String metadata, Long activeEnergyBurnedTime, Double elevationGain, Integer stepCount, Double poolLength, String dataSource, String networkId, String sourcePackageName) {
      super();
      // These checks run before any field is assigned, so a failing check stops construction with
      // nothing stored.
      Intrinsics.checkParameterNotNull(sourceId, "sourceId");
      Intrinsics.checkParameterNotNull(activityType, "activityType");
      Intrinsics.checkParameterNotNull(dataSource, "dataSource");
      this.sampleId = sampleId;
      this.dateStart = dateStart;
      this.dateEnd = dateEnd;
      this.sourceId = sourceId;
      this.activityType = activityType;
      this.energyBurned = energyBurned;
      this.duration = duration;
      this.totalDistance = totalDistance;
      this.averageSpeed = averageSpeed;
      this.averageMETs = averageMETs;
      this.uuid = uuid;
      this.metadata = metadata;
      this.activeEnergyBurnedTime = activeEnergyBurnedTime;
      this.elevationGain = elevationGain;
      this.stepCount = stepCount;
      this.poolLength = poolLength;
      this.dataSource = dataSource;
      this.networkId = networkId;
      this.sourcePackageName = sourcePackageName;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference returns true at once; any object that is not a WorkoutSample, including
      // null, is unequal.
      if (this == other) {
         return true;
      } else if (!(other instanceof WorkoutSample)) {
         return false;
      } else {
         WorkoutSample sample = (WorkoutSample)other;
         // Fields are compared in declaration order and the first mismatch returns false; the
         // primitive longs use !=, while boxed and string fields go through Intrinsics.areEqual.
         if (!Intrinsics.areEqual(this.sampleId, sample.sampleId)) {
            return false;
         } else if (this.dateStart != sample.dateStart) {
            return false;
         } else if (this.dateEnd != sample.dateEnd) {
            return false;
         } else if (!Intrinsics.areEqual(this.sourceId, sample.sourceId)) {
            return false;
         } else if (!Intrinsics.areEqual(this.activityType, sample.activityType)) {
            return false;
         } else if (Double.compare(this.energyBurned, sample.energyBurned) != 0) {
            return false;
         } else if (this.duration != sample.duration) {
            return false;
         } else if (!Intrinsics.areEqual(this.totalDistance, sample.totalDistance)) {
            return false;
         } else if (!Intrinsics.areEqual(this.averageSpeed, sample.averageSpeed)) {
            return false;
         } else if (!Intrinsics.areEqual(this.averageMETs, sample.averageMETs)) {
            return false;
         } else if (!Intrinsics.areEqual(this.uuid, sample.uuid)) {
            return false;
         } else if (!Intrinsics.areEqual(this.metadata, sample.metadata)) {
            return false;
         } else if (!Intrinsics.areEqual(this.activeEnergyBurnedTime, sample.activeEnergyBurnedTime)) {
            return false;
         } else if (!Intrinsics.areEqual(this.elevationGain, sample.elevationGain)) {
            return false;
         } else if (!Intrinsics.areEqual(this.stepCount, sample.stepCount)) {
            return false;
         } else if (!Intrinsics.areEqual(this.poolLength, sample.poolLength)) {
            return false;
         } else if (!Intrinsics.areEqual(this.dataSource, sample.dataSource)) {
            return false;
         } else if (!Intrinsics.areEqual(this.networkId, sample.networkId)) {
            return false;
         } else {
            // The comparison of the last field is returned directly as the result.
            return Intrinsics.areEqual(this.sourcePackageName, sample.sourcePackageName);
         }
      }
   }

   @Override
   public final int hashCode() {
      // A null boxed field contributes 0; each step adds a field's hash and then multiplies by 31,
      // so for example sampleId 2 starts the chain at 2 * 31 = 62.
      int result = (this.sampleId == null ? 0 : this.sampleId.hashCode()) * 31;
      // Any field added to equals must also be folded in here, or equal samples could end up with
      // different hashes.
      result = HashUtil.mixLong(this.dateStart, result, 31);
      // The nested calls run innermost first: dateEnd, then sourceId, then activityType.
      result = StringBuilderHelper.mixString(StringBuilderHelper.mixString(HashUtil.mixLong(this.dateEnd, result, 31), 31, this.sourceId), 31, this.activityType);
      result = StringBuilderHelper.mixDouble(this.energyBurned, result, 31);
      result = HashUtil.mixLong(this.duration, result, 31);
      result = (result + (this.totalDistance == null ? 0 : this.totalDistance.hashCode())) * 31;
      result = (result + (this.averageSpeed == null ? 0 : this.averageSpeed.hashCode())) * 31;
      result = (result + (this.averageMETs == null ? 0 : this.averageMETs.hashCode())) * 31;
      result = (result + (this.uuid == null ? 0 : this.uuid.hashCode())) * 31;
      result = (result + (this.metadata == null ? 0 : this.metadata.hashCode())) * 31;
      result = (result + (this.activeEnergyBurnedTime == null ? 0 : this.activeEnergyBurnedTime.hashCode())) * 31;
      result = (result + (this.elevationGain == null ? 0 : this.elevationGain.hashCode())) * 31;
      result = (result + (this.stepCount == null ? 0 : this.stepCount.hashCode())) * 31;
      // poolLength is added and multiplied before dataSource is mixed in.
      result = StringBuilderHelper.mixString((result + (this.poolLength == null ? 0 : this.poolLength.hashCode())) * 31, 31, this.dataSource);
      result = (result + (this.networkId == null ? 0 : this.networkId.hashCode())) * 31;
      // The final field is added without a trailing multiplication.
      return result + (this.sourcePackageName != null ? this.sourcePackageName.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // The output is labelled WorkoutSampleEntity and shows sampleId under the key id; null
      // fields print as the text null.
      return "WorkoutSampleEntity(id=" + this.sampleId + ", dateStart=" + this.dateStart + ", dateEnd=" + this.dateEnd + ", sourceId=" + this.sourceId + ", activityType=" + this.activityType + ", energyBurned=" + this.energyBurned + ", duration=" + this.duration + ", totalDistance=" + this.totalDistance + ", averageSpeed=" + this.averageSpeed + ", averageMETs=" + this.averageMETs + ", uuid=" + this.uuid + ", metadata=" + this.metadata + ", activeEnergyBurnedTime=" + this.activeEnergyBurnedTime + ", elevationGain=" + this.elevationGain + ", stepCount=" + this.stepCount + ", poolLength=" + this.poolLength + ", dataSource=" + this.dataSource + ", networkId=" + this.networkId + ", sourcePackageName=" + this.sourcePackageName + ")";
   }
}
