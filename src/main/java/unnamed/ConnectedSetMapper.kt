/*
 * Pairs each given Health Connect permission with whether the client's permission controller
 * reports it as granted.
 */
package unnamed

class ConnectedSetMapper(private val items: List<HealthConnectPermission>) {
    suspend operator fun invoke(scope: HealthConnectHolder): Map<HealthConnectPermission, Boolean> {
        val connectedSet = scope.client.permissionController.getGrantedPermissions()
        return items.associateWith { item -> connectedSet.contains(item.permission) }
    }
}
