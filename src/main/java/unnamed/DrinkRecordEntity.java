/*
 * Holds one drink record as immutable value data: an id, an int value, start and end dates stored
 * as longs, source and network ids, food details, per-item nutrition values, totals and a dish id.
 * Equality, hashing and the string form each cover all 21 fields in declaration order. Two records
 * are therefore equal only when every field matches, and equal records always hash alike. sourceId
 * is the only field required to be non-null; every other reference field may be null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class DrinkRecordEntity {
    /**
     * Nullable. A record without an id hashes this field as 0.
     */
    public final Integer id;

    public final int value;

    /**
     * dateStart and dateEnd are hashed through Long.hashCode and compared with ==. No ordering
     * between the two is enforced.
     */
    public final long dateStart;

    public final long dateEnd;

    /**
     * This is the one reference field the constructor rejects when null, which lets hashCode call
     * sourceId.hashCode() without a guard.
     */
    public final String sourceId;

    public final String networkId;

    public final String foodId;

    public final String foodName;

    public final String foodImageUrl;

    public final String foodCategory;

    /**
     * Double fields compare through Double.equals, so NaN equals NaN while 0.0 and -0.0 differ,
     * which matches Double.hashCode.
     */
    public final Double foodWeight;

    /**
     * Compared with String.equals, so two records whose JSON differs only in formatting are not
     * equal.
     */
    public final String foodJson;

    public final Double foodNutritionWater;

    public final Double foodNutritionCaffeine;

    public final Double foodNutritionSugar;

    public final Double foodNutritionPolyphenols;

    /**
     * This total is an Integer while the other totals are Doubles, and it hashes to its int value.
     */
    public final Integer totalWaterValue;

    public final Double totalCaffeineValue;

    public final Double totalSugarValue;

    public final Double totalPolyphenolsValue;

    public final String dishId;

    /**
     * Takes all 21 fields positionally in declaration order, so swapping two same-typed arguments,
     * such as foodId and foodName, still compiles.
     */
    public DrinkRecordEntity(
        Integer id,
        int value,
        long dateStart,
        long dateEnd,
        String sourceId,
        String networkId,
        String foodId,
        String foodName,
        String foodImageUrl,
        String foodCategory,
        Double foodWeight,
        String foodJson,
        Double foodNutritionWater,
        Double foodNutritionCaffeine,
        Double foodNutritionSugar,
        Double foodNutritionPolyphenols,
        Integer totalWaterValue,
        Double totalCaffeineValue,
        Double totalSugarValue,
        Double totalPolyphenolsValue,
        String dishId
    ) {
        // Runs before any assignment, so a null sourceId makes construction throw and no partly
        // built record is returned.
        Intrinsics.checkNotNullParameter(sourceId, "sourceId");
        this.id = id;
        this.value = value;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.sourceId = sourceId;
        this.networkId = networkId;
        this.foodId = foodId;
        this.foodName = foodName;
        this.foodImageUrl = foodImageUrl;
        this.foodCategory = foodCategory;
        this.foodWeight = foodWeight;
        this.foodJson = foodJson;
        this.foodNutritionWater = foodNutritionWater;
        this.foodNutritionCaffeine = foodNutritionCaffeine;
        this.foodNutritionSugar = foodNutritionSugar;
        this.foodNutritionPolyphenols = foodNutritionPolyphenols;
        this.totalWaterValue = totalWaterValue;
        this.totalCaffeineValue = totalCaffeineValue;
        this.totalSugarValue = totalSugarValue;
        this.totalPolyphenolsValue = totalPolyphenolsValue;
        this.dishId = dishId;
    }

    @Override
    public final String toString() {
        // Prints every field by name in declaration order. Null fields appear as "null" through
        // string concatenation.
        return "DrinkRecordEntity(id=" + this.id + ", value=" + this.value + ", dateStart=" + this.dateStart + ", dateEnd=" + this.dateEnd + ", sourceId=" + this.sourceId + ", networkId=" + this.networkId + ", foodId=" + this.foodId + ", foodName=" + this.foodName + ", foodImageUrl=" + this.foodImageUrl + ", foodCategory=" + this.foodCategory + ", foodWeight=" + this.foodWeight + ", foodJson=" + this.foodJson + ", foodNutritionWater=" + this.foodNutritionWater + ", foodNutritionCaffeine=" + this.foodNutritionCaffeine + ", foodNutritionSugar=" + this.foodNutritionSugar + ", foodNutritionPolyphenols=" + this.foodNutritionPolyphenols + ", totalWaterValue=" + this.totalWaterValue + ", totalCaffeineValue=" + this.totalCaffeineValue + ", totalSugarValue=" + this.totalSugarValue + ", totalPolyphenolsValue=" + this.totalPolyphenolsValue + ", dishId=" + this.dishId + ")";
    }

    @Override
    public final int hashCode() {
        // A null field contributes 0 instead of throwing.
        int hashCode = this.id == null ? 0 : this.id.hashCode();
        // Standard 31-multiplier chain. With id null and value 250, the running hash is 0*31+250 =
        // 250, then 250*31 = 7750 before Long.hashCode(dateStart) is added. Long.hashCode folds
        // the high and low 32 bits with XOR, and int overflow simply wraps, which is harmless for
        // hashing.
        int iValue = ((((((this.value + (hashCode * 31)) * 31) + Long.hashCode(this.dateStart)) * 31) + Long.hashCode(this.dateEnd)) * 31) + this.sourceId.hashCode();
        int hashCode2 = this.networkId == null ? 0 : this.networkId.hashCode();
        int hashCode3 = this.foodId == null ? 0 : this.foodId.hashCode();
        int hashCode4 = this.foodName == null ? 0 : this.foodName.hashCode();
        int hashCode5 = this.foodImageUrl == null ? 0 : this.foodImageUrl.hashCode();
        int hashCode6 = this.foodCategory == null ? 0 : this.foodCategory.hashCode();
        int hashCode7 = this.foodWeight == null ? 0 : this.foodWeight.hashCode();
        int hashCode8 = this.foodJson == null ? 0 : this.foodJson.hashCode();
        int hashCode9 = this.foodNutritionWater == null ? 0 : this.foodNutritionWater.hashCode();
        int hashCode10 = this.foodNutritionCaffeine == null ? 0 : this.foodNutritionCaffeine.hashCode();
        int hashCode11 = this.foodNutritionSugar == null ? 0 : this.foodNutritionSugar.hashCode();
        int hashCode12 = this.foodNutritionPolyphenols == null ? 0 : this.foodNutritionPolyphenols.hashCode();
        int hashCode13 = this.totalWaterValue == null ? 0 : this.totalWaterValue.hashCode();
        int hashCode14 = this.totalCaffeineValue == null ? 0 : this.totalCaffeineValue.hashCode();
        int hashCode15 = this.totalSugarValue == null ? 0 : this.totalSugarValue.hashCode();
        int hashCode16 = this.totalPolyphenolsValue == null ? 0 : this.totalPolyphenolsValue.hashCode();
        // The chain continues over the remaining 16 fields in declaration order, multiplying by 31
        // before each addition, and ends with dishId.
        return (((((((((((((((((((((((((((((((iValue * 31) + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + hashCode5) * 31) + hashCode6) * 31) + hashCode7) * 31) + hashCode8) * 31) + hashCode9) * 31) + hashCode10) * 31) + hashCode11) * 31) + hashCode12) * 31) + hashCode13) * 31) + hashCode14) * 31) + hashCode15) * 31) + hashCode16) * 31) + (this.dishId != null ? this.dishId.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut before the field-by-field comparison.
        if (this == obj) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false.
        if (!(obj instanceof DrinkRecordEntity)) {
            return false;
        }
        DrinkRecordEntity drinkRecordEntity = (DrinkRecordEntity) obj;
        // Primitive fields compare with ==, and reference fields with null-safe
        // Intrinsics.areEqual, under which two nulls are equal. The && chain stops at the first
        // field that differs.
        return Intrinsics.areEqual(this.id, drinkRecordEntity.id) && this.value == drinkRecordEntity.value && this.dateStart == drinkRecordEntity.dateStart && this.dateEnd == drinkRecordEntity.dateEnd && Intrinsics.areEqual(this.sourceId, drinkRecordEntity.sourceId) && Intrinsics.areEqual(this.networkId, drinkRecordEntity.networkId) && Intrinsics.areEqual(this.foodId, drinkRecordEntity.foodId) && Intrinsics.areEqual(this.foodName, drinkRecordEntity.foodName) && Intrinsics.areEqual(this.foodImageUrl, drinkRecordEntity.foodImageUrl) && Intrinsics.areEqual(this.foodCategory, drinkRecordEntity.foodCategory) && Intrinsics.areEqual(this.foodWeight, drinkRecordEntity.foodWeight) && Intrinsics.areEqual(this.foodJson, drinkRecordEntity.foodJson) && Intrinsics.areEqual(this.foodNutritionWater, drinkRecordEntity.foodNutritionWater) && Intrinsics.areEqual(this.foodNutritionCaffeine, drinkRecordEntity.foodNutritionCaffeine) && Intrinsics.areEqual(this.foodNutritionSugar, drinkRecordEntity.foodNutritionSugar) && Intrinsics.areEqual(this.foodNutritionPolyphenols, drinkRecordEntity.foodNutritionPolyphenols) && Intrinsics.areEqual(this.totalWaterValue, drinkRecordEntity.totalWaterValue) && Intrinsics.areEqual(this.totalCaffeineValue, drinkRecordEntity.totalCaffeineValue) && Intrinsics.areEqual(this.totalSugarValue, drinkRecordEntity.totalSugarValue) && Intrinsics.areEqual(this.totalPolyphenolsValue, drinkRecordEntity.totalPolyphenolsValue) && Intrinsics.areEqual(this.dishId, drinkRecordEntity.dishId);
    }
}
