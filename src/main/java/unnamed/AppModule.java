/*
 * The file system module: gives JavaScript the files and cache directories as file: URIs with a
 * trailing slash (documentDirectory and cacheDirectory, read anew on each call).
 */
package unnamed;

import expo.modules.kotlin.HostDefinition;
import kotlin.jvm.functions.Function2;

public class AppModule extends ModuleBase {
    @Override
    public HostDefinition createDefinition() {
        ModuleSpecBuilder builder = new ModuleSpecBuilder(this, false);
        builder.setName("FileSystem");
        String[] names = {"documentDirectory", "cacheDirectory"};
        for (int kind = 0; kind < names.length; kind++) {
            DirPathProvider provider = new DirPathProvider(this, kind);
            Function2<Object, Object, Object> body = (args, cont) -> provider.invoke();
            builder.getFunctions().put(names[kind], new AsyncFunctionSpec(names[kind], new ArgumentConverter[0], body, 0));
        }
        return builder.build();
    }
}
