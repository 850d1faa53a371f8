/*
 * Groups standalone helpers in a companion object: exception summaries, a Glance bitmap view, file
 * reading, main-thread checks and dispatch, tagged logging, a camera flash lookup, and reflection
 * walks that turn Java classes and runtime annotations into ClassIdentifier-based visitor calls.
 * The annotation walkers rely on mapJavaClass for class values and recurse through nested
 * annotations and arrays. The abstract instance side leaves process and writeBytes to subclasses,
 * and runSafely rethrows failures of process as NullPointerException.
 */
package unnamed

import android.graphics.Bitmap
import android.hardware.camera2.CameraCharacteristics
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.camera.camera2.internal.compat.quirk.FlashAvailabilityBufferUnderflowQuirk
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize

import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.nio.BufferUnderflowException

abstract class CoreUtils() {
	companion object {
		val defaultSettings = DefaultSettings()
		val checkedExtraKey = ExtraKey("android.widget.extra.CHECKED")

		/**
		 * Always three entries: the simple class name, toString(), and one string with the cause
		 * and the full stack trace.
		 */
		fun getExceptionDetails(exception: Throwable): List<String> = listOf(
			exception::class.java.simpleName,
			exception.toString(),
			"Cause: ${exception.cause}, Stacktrace: ${Log.getStackTraceString(exception)}",
		)

		/**
		 * Fills the Glance surface with one column holding the bitmap, labelled by the host
		 * package name.
		 */
		@Composable
		fun showBitmap(bitmap: Bitmap) {
			val packageName = LocalContext.current.packageName
			Column(modifier = GlanceModifier.fillMaxSize()) {
				Image(provider = ImageProvider(bitmap), contentDescription = packageName)
			}
		}

		// Reads the file line by line and joins the lines without separators.
		fun readFileText(path: String, name: String): String? {
			val builder = StringBuilder()
			var bufferedReader: BufferedReader? = null
			return try {
				val file = File(path, name)
				// A missing file yields null, while a read error below returns whatever lines were
				// joined before it.
				if (!file.exists()) {
					return null
				}
				bufferedReader =
					BufferedReader(InputStreamReader(file.inputStream(), "UTF-8"))
				while (true) builder.append(bufferedReader.readLine() ?: break)
				builder.toString()
			} catch (e: IOException) {
				builder.toString()
			} finally {
				try {
					bufferedReader?.close()
				} catch (e: Throwable) {
					// ignored
				}
			}
		}

		fun assertMainThread() {
			StateChecks.checkState(isMainThread(), "Not in application's main thread")
		}

		fun mapJavaClass(clazz: Class<*>): ArrayClassInfo {
			var javaClass = clazz

			// String[][] leaves this loop with javaClass = String and arrayNestedness = 2.
			var arrayNestedness = 0
			while (javaClass.isArray) {
				arrayNestedness++
				javaClass = javaClass.componentType
			}

			return if (javaClass.isPrimitive) {
				if (javaClass === Void.TYPE) {
					ArrayClassInfo(ClassIdentifier.topLevel(JvmNames.unitFqName.toSafe()), arrayNestedness)
				} else {
					val primitiveType = JvmPrimitives.get(javaClass.name)
					val arrayType = primitiveType.primitiveType()

					// One array level folds into the primitive array type: int[][] reports the int
					// array type name with nestedness 1, while plain int reports the int type name
					// with 0.
					if (arrayNestedness > 0) {
						ArrayClassInfo(
							ClassIdentifier.topLevel(arrayType.arrayTypeFqName.value),
							arrayNestedness - 1
						)
					} else {
						ArrayClassInfo(
							ClassIdentifier.topLevel(arrayType.typeFqName.value),
							arrayNestedness
						)
					}
				}
			} else {
				val classId: ClassIdentifier = JavaClassIdMapper.classId(javaClass)

				val fqName = classId.asSingleFqName()
				// Classes listed in JavaToKotlinMap are reported under their Kotlin id; others
				// keep the Java-derived id.
				val kotlinClassifier = JavaToKotlinMap.javaToKotlin[fqName.toUnsafe()]
				val kotlinClassifierId: ClassIdentifier = kotlinClassifier ?: classId

				ArrayClassInfo(kotlinClassifierId, arrayNestedness)
			}
		}

		fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): ListenerQueue =
			ListenerQueue(
				ImageReader.newInstance(
					width,
					height,
					format,
					maxImages,
				)
			)

		/**
		 * String.format runs only when the TRuntime.<key> tag is loggable, and arg is the only
		 * format argument.
		 */
		fun logDebug(key: String, message: String, arg: Any?) {
			val tag = "TRuntime.$key"
			if (Log.isLoggable(tag, 3)) {
				Log.d(tag, String.format(message, arg))
			}
		}

		fun logError(ex: Exception, key: String, message: String) {
			val tag = "TRuntime.$key"
			if (Log.isLoggable(tag, 6)) {
				Log.e(tag, message, ex)
			}
		}

		/**
		 * Returns the outermost declaration placed directly under a package fragment, not the
		 * nearest class: for a method in Inner nested in Outer, the first call sees Outer is not a
		 * package, recurses on Inner and returns Outer. A chain that never reaches a package
		 * fragment ends in null.
		 */
		fun findContainingClass(declaration: DeclarationElement): ClassifierElement? {
			val container = declaration.containingDeclaration() ?: return null
			if (declaration is PackageFragmentElement) {
				return null
			}
			if (container.containingDeclaration() !is PackageFragmentElement) {
				return findContainingClass(container)
			}
			return container as? ClassifierElement
		}

		fun isFlashAvailable(cameraInfo: ReplyHandler): Boolean {
			var flashAvailable: Boolean? = null
			try {
				flashAvailable =
					(cameraInfo.characteristics as CharacteristicsSource).get(
						CameraCharacteristics.FLASH_INFO_AVAILABLE,
					)
			} catch (e: BufferUnderflowException) {
				// Quirk found on some buggy devices.
				if (QuirkRegistry.registry.get(FlashAvailabilityBufferUnderflowQuirk::class.java) != null) {
					AppUtils.debug(
						"FlashAvailability",
						String.format("Device is known to throw an exception while checking flash availability. Flash is not available. [Manufacturer: %s, Model: %s, API Level: %d].",
							Build.MANUFACTURER,
							Build.MODEL,
							Build.VERSION.SDK_INT),
					)
				} else {
					AppUtils.error(
						"FlashAvailability",
						String.format("Exception thrown while checking for flash availability on device not known to throw exceptions during this check. Please file an issue at https://issuetracker.google.com/issues/new?component=618491&template=1257717 with this error message [Manufacturer: %s, Model: %s, API Level: %d].\nFlash is not available.",
							Build.MANUFACTURER,
							Build.MODEL,
							Build.VERSION.SDK_INT),
						e,
					)
				}
				// Both catch branches force false, so the missing-key warning below only fires
				// when the lookup returned null without throwing.
				flashAvailable = false
			}

			if (flashAvailable == null) {
				AppUtils.warn(
					"FlashAvailability",
					"Characteristics did not contain key FLASH_INFO_AVAILABLE. Flash is not available."
				)
			}

			return flashAvailable ?: false
		}

		/**
		 * On the main thread the runnable finishes before this returns; elsewhere it is queued on
		 * the main looper and runs later. A false result from post, such as while the looper is
		 * quitting, goes to checkState.
		 */
		fun runOnMainThread(runnable: Runnable) {
			if (isMainThread()) {
				runnable.run()
			} else {
				val mainThreadPosted =
					Handler(Looper.getMainLooper()).post(runnable)
				StateChecks.checkState(
					mainThreadPosted,
					"Unable to post to main thread"
				)
			}
		}

		fun isMainThread(): Boolean =
			Looper.getMainLooper().thread === Thread.currentThread()

		/**
		 * True only for a built-in candidate whose short class name is in
		 * BuiltinNames.specialNames; a null class id checks null.
		 */
		fun isSpecialBuiltin(classDescriptor: ClassDescriptor2): Boolean {
			if (BuiltinChecks.isBuiltInCandidate(classDescriptor)) {
				val classId = ClassIdUtils.classId(classDescriptor)
				if (BuiltinNames.specialNames.contains(classId?.shortClassName())) {
					return true
				}
			}
			return false
		}

		/**
		 * Nested built-ins are found by stepping one level up: when package a.b.Outer yields no
		 * Inner for a.b.Outer.Inner, the call finds Outer in package a.b and looks Inner up in
		 * Outer's inner classes scope. The root name stops the recursion with null.
		 */
		fun findBuiltinClass(module: ModuleElement, fqName: QualifiedName): ClassDescriptor2? {
			if (fqName.isRoot()) return null
			else {
				val packageView = module.getPackage(fqName.parent())
				val memberScope = (packageView as PackageFragmentView).memberScope
				val classifier = memberScope.getContributedClassifier(
					fqName.shortName(),
					LookupSource.FROM_BUILTINS
				)
				return (classifier as? ClassDescriptor2).let { packageFragment ->
					packageFragment
						?: findBuiltinClass(module, fqName.parent())?.innerClassesScope()?.getContributedClassifier(
							fqName.shortName(),
							LookupSource.FROM_BUILTINS,
						) as? ClassDescriptor2
				}
			}
		}

		/**
		 * A null visitor means the sink skips this annotation, so its arguments are never walked.
		 */
		fun visitAnnotation(annotationVisitor: AnnotationSink, annotation: Annotation) {
			val annotationClass: Class<out Annotation> = annotation.annotationClass.java
			val visitor = annotationVisitor.visitAnnotation(
				JavaClassIdMapper.classId(annotationClass),
				AnnotationSource(annotation)
			)

			if (visitor != null) {
				visitAnnotationArguments(visitor, annotation, annotationClass)
			}
		}

		fun visitAnnotationArguments(
			argumentVisitor: AnnotationArgumentSink,
			annotation: Annotation,
			annotationType: Class<*>,
		) {
			// Each declared method is one argument whose value comes from invoking it on the
			// annotation instance; methods that throw IllegalAccessException are skipped.
			for (method in annotationType.declaredMethods) {
				val returnValue: Any = try {
					method.invoke(annotation)!!
				} catch (exception: IllegalAccessException) {
					continue
				}

				val name = SimpleName.identifier(method.name)
				var returnTypeClass: Class<*> = returnValue.javaClass
				// Checks run in order: Class values, then types in SupportedValueTypes passed
				// through as-is, then enums, nested annotations and arrays; any other non-array
				// value throws UnsupportedOperationException.
				if (returnTypeClass === Class::class.java) {
					argumentVisitor.visitClassLiteral(
						name,
						mapJavaClass(returnValue as Class<*>),
					)
				} else if (SupportedValueTypes.types.contains(returnTypeClass)) {
					argumentVisitor.visit(name, returnValue)
				} else {
					if (Enum::class.java.isAssignableFrom(returnTypeClass)) {
						// An enum constant with its own body belongs to an anonymous subclass
						// whose isEnum is false, so the enclosing enum class supplies the id.
						if (!returnTypeClass.isEnum) {
							returnTypeClass = returnTypeClass.enclosingClass
						}
						argumentVisitor.visitEnum(
							name,
							JavaClassIdMapper.classId(returnTypeClass),
							SimpleName.identifier((returnValue as Enum<*>).name)
						)
					} else if (Annotation::class.java.isAssignableFrom(returnTypeClass)) {
						// A runtime annotation value implements its annotation interface; single()
						// throws unless exactly one interface is present.
						val nestedClass = returnTypeClass.interfaces.single()
						val visitor =
							argumentVisitor.visitAnnotation(JavaClassIdMapper.classId(nestedClass), name)

						if (visitor != null) {
							visitAnnotationArguments(
								visitor,
								returnValue as Annotation,
								nestedClass,
							)
						}
					} else {
						if (!returnTypeClass.isArray) {
							throw UnsupportedOperationException("Unsupported annotation argument value ($returnTypeClass): $returnValue")
						}

						// Elements go to the array visitor by component kind, and that visitor is
						// ended after the last one; a null array visitor skips the array.
						argumentVisitor.visitArray(name)?.let { visitor ->
							val componentType = returnTypeClass.componentType
							if (componentType.isEnum) {
								val classId: ClassIdentifier = JavaClassIdMapper.classId(componentType)
								for (arrayValue in returnValue as Array<*>) {
									visitor.visitEnum(
										classId,
										SimpleName.identifier((arrayValue as Enum<*>).name)
									)
								}
							} else if (componentType === Class::class.java) {
								for (arrayValue in returnValue as Array<*>) {
									visitor.visitClassLiteral(
										mapJavaClass(arrayValue as Class<*>),
									)
								}
							} else if (Annotation::class.java.isAssignableFrom(componentType)) {
								for (value in returnValue as Array<*>) {
									val nestedVisitor =
										visitor.visitAnnotation(JavaClassIdMapper.classId(componentType))

									if (nestedVisitor != null) {
										visitAnnotationArguments(
											nestedVisitor,
											value as Annotation,
											componentType
										)
									}
								}
							} else {
								for (arrayValue in returnValue as Array<*>) {
									visitor.visit(arrayValue)
								}
							}

							visitor.visitEnd()
						}
					}
				}
			}

			argumentVisitor.visitEnd()
		}

		/**
		 * Writes one line each for the type, its hash code and class, then an fqName and class
		 * line for the type's descriptor and every containing declaration above it.
		 */
		fun describeType(typeConstructor: TypeConstructorElement): String = StringBuilder().apply {
			"type: $typeConstructor".appendLine(this)
			"hashCode: ${typeConstructor.hashCode()}".appendLine(this)
			"javaClass: ${typeConstructor.javaClass.canonicalName}".appendLine(this)

			var declaration: DeclarationElement? = typeConstructor.declarationDescriptor()
			while (declaration != null) {
				"fqName: ${DeclarationRenderer.fqNamesRenderer.render(declaration)}".appendLine(this)
				"javaClass: ${declaration.javaClass.canonicalName}".appendLine(this)
				declaration = declaration.containingDeclaration()
			}
		}.toString()

		fun String.appendLine(builder: StringBuilder) {
			builder.append(this)
			builder.append('\n')
		}
	}

	abstract fun process(block: ProcessingTask)

	abstract fun writeBytes(bytes: ByteArray, offset: Int, length: Int)

	fun runWithDefaults(): Unit = runSafely(CallbackDisposable())

	/**
	 * A NullPointerException from process passes through unchanged. Any other Throwable goes to
	 * FatalErrors.throwIfFatal and PayLogger.onError, then is rethrown as the cause of a new
	 * NullPointerException, reachable via getCause.
	 */
	fun runSafely(task: ProcessingTask) {
		try {
			process(task)
		} catch (e: NullPointerException) {
			throw e
		} catch (error: Throwable) {
			FatalErrors.throwIfFatal(error)
			PayLogger.onError(error)

			val npe: Throwable = NullPointerException("Actually not, but can't throw other exceptions due to RS")
			npe.initCause(error)

			throw npe
		}
	}
}
