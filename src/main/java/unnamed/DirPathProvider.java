/*
 * Computes a file-scheme URI string for one app directory, reading the Android context from the
 * source module's environment on every invoke call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class DirPathProvider implements ValueProvider {
   public final int kind;
   public final AppModule source;

   public DirPathProvider(AppModule source, int kind) {
      // kind is fixed at construction and picks the directory branch in invoke.
      this.kind = kind;
      this.source = source;
   }

   // Kind 0 gives the files directory URI, any other kind the cache directory URI.
   @Override
   public final Object invoke() {
      int kind = this.kind;
      String path = null;
      ModuleBase source = this.source;

      switch (kind) {
        case 0:
        {
          // The context is fetched on each call; when it is null, Errors.fail is called and, if
          // that returns, null is returned.
          Object context = source.environment().contextHolder().reference.get();
          if (context != null) {
              File filesDir = ((Context) context).getFilesDir();
              // Uri.fromFile gives a file: URI, and the trailing slash lets callers append a file
              // name directly.
              path = Uri.fromFile(filesDir) + "/";
          } else {
              Errors.fail("Required value was null.");
          }
          return path;
        }

        // Every kind other than 0, negatives included, takes this cache branch.
        default:
        {
          Object context = source.environment().contextHolder().reference.get();
          if (context != null) {
              File cacheDir = ((Context) context).getCacheDir();
              path = Uri.fromFile(cacheDir) + "/";
          } else {
              Errors.fail("Required value was null.");
          }
          return path;
        }
      }
   }
}
