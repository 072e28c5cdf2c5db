/*
 * One mutable holder for a status, a payload and a DapiError, changed in place by loading,
 * success, error and complete, each of which returns the same instance for chaining. loading,
 * success and error reset the other fields, so at most one of data and error is set. complete only
 * moves the status and keeps whichever of the two was already there.
 */
package co.selnotix.connect.utils.livedata;

import co.selnotix.connect.data.models.DapiError;

/**Class responsible for setting the state of the data being entertained inside the Live-data object **/
public class StateData<T>  {

    public enum DataStatus { CREATED, SUCCESS, ERROR, LOADING, COMPLETE }

    private DataStatus status;
    private T data;

    private DapiError error;

    public StateData() {
        this.status = DataStatus.CREATED;
        this.data = null;
        this.error = null;
    }

    public StateData<T> loading() {
        this.status = DataStatus.LOADING;
        this.data = null;
        this.error = null;
        return this;
    }

    public StateData<T> success(T data) {
        this.status = DataStatus.SUCCESS;
        this.data = data;
        this.error = null;
        return this;
    }

    public StateData<T> error(DapiError error) {
        this.status = DataStatus.ERROR;
        this.data = null;
        this.error = error;
        return this;
    }

    public  StateData<T> complete(){
        this.status = DataStatus.COMPLETE;
        return this;
    }

    public DataStatus getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public DapiError getError() {
        return error;
    }
}
