package com.norrevo.carsourcecompile.abs;

/**
 * A view model that wraps the network or SDK model it was built from.
 */
public class AbsModel<T> {

    private T bindModel;

    public T getBindModel() {
        return bindModel;
    }

    public void setBindModel(T bindModel) {
        this.bindModel = bindModel;
    }
}
