/*
 * Turns a scanned barcode Result into a Uri by parsing its text. It returns null when the result
 * or its text is null.
 */
package uri;

import android.net.Uri;

import app.usecase.UseCase;

import com.google.zxing.Result;

import kotlin.coroutines.Continuation;

public final class StringToUriConverter extends UseCase {

    public Object convert(Result result, Continuation continuation){
        if(result != null){
            String resultString = result.getText();
            if(resultString != null){
                // Uri.parse accepts any non-null string, so the text is not checked for being a
                // valid URI.
                return Uri.parse(resultString);
            }
        }
        return null;
    }
}
