/*
 * Suspending invoke overloads pass a PageSource to reload or a FileDataSource to readFile.
 */
package unnamed

class SuspendCallWrapper() {
    suspend operator fun invoke(result: PageSource) {
        PageSource.reload(result)
    }

    suspend operator fun invoke(result: FileDataSource): Any? = FileDataSource.readFile(result)
}
