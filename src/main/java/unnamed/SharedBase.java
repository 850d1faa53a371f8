/*
 * Abstract base joining SharedContract and SharedTrait, with no members of its own.
 */
package unnamed;

public abstract class SharedBase implements SharedContract, SharedTrait {
}
