package app.fragment.base;

/**
 * Holds one model, null until setModel is called.
 */
public class ModelHolder<T extends BaseModel2>{
    public T model;

    public void setModel(T model) {
        this.model = model;
    }

    public T getModel(){
        return this.model;
    }

    /** The held model as the view a presenter drives. */
    public T getView() {
        return this.model;
    }

    public void attachView(T view) {
        this.model = view;
    }
    public void clear(){

    }
}
