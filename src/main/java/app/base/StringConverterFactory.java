/*
 * Retrofit converter factory that turns any response body into a String by reading its whole
 * source in one charset: utf-8 unless createWithCharset names another. responseBodyConverter
 * ignores the requested type and annotations and never returns null, so Retrofit uses it for every
 * response type it is asked about.
 */
package app.base;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Okio;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory
{

    private String charsetName = "utf-8";

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }


    public static StringConverterFactory createWithCharset(String charsetName) {
        return new StringConverterFactory(charsetName);
    }

    private StringConverterFactory() {
    }

    private StringConverterFactory(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public Converter<ResponseBody, String> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                // Charset.forName runs on each conversion, so an unknown charset name throws only
                // when a response is read, not when the factory is built.
                return Okio.buffer(value.source())
                        .readString(Charset.forName(charsetName));
            }
        };
    }
}
