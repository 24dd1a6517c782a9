package app.shopify;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.dispatch2.ActionTask;
import io.swagger.client.model.InitialDataConfigDto;

public class InitialDataCallback implements CompletionCallback {
    public final ProductHelper owner;
    public final InitialDataConfigDto dto;

    public InitialDataCallback(ProductHelper owner, InitialDataConfigDto dto) {
        this.owner = owner;
        this.dto = dto;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... args) {
        new Handler(Looper.getMainLooper()).post(
                new ActionTask(this, success, dto)
        );
    }
}
