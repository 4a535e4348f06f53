// Stand-in for the ads SDK's launched block: a suspend function of the scope that runs its block on the target.
package ads_mobile_sdk;

import kotlin.jvm.functions.Function2;

public final class TargetBlock implements Function2<Object, Object, Object> {
    public final BlockTarget target;
    public final Function2 block;
    public final Object completion;
    public final int arity;

    public TargetBlock(BlockTarget target, Function2 block, Object completion, int arity) {
        this.target = target;
        this.block = block;
        this.completion = completion;
        this.arity = arity;
    }

    /** Called by the coroutine machinery with the scope and the continuation; runs block(target). */
    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object scope, Object continuation) {
        this.target.runs.incrementAndGet();
        return this.block.invoke(this.target, continuation);
    }
}
