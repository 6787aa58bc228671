/*
 * Common fields of every adjustment kind. The value is held as a double, the date is stored as
 * yyyy-MM-dd text, and the transient id_conciliacao ties the adjustment to its reconciliation.
 */
package syriria.contasanuais.conciliacoes.xml;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reconciliation adjustment: date, history and value; the subclass gives its kind and order.
 */
public abstract class EventoAjuste_ {

    private String Data;
    private String Historico;
    private double Valor;
    public transient int id_conciliacao;

    /** Position of this kind of adjustment in the file. */
    public abstract int getOrdem();

    public void setData(Date Data) {
        // A null date stays null instead of throwing. A new formatter per call avoids sharing a
        // SimpleDateFormat instance.
        this.Data = Data == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(Data);
    }

    public void setHistorico(String Historico) {
        this.Historico = Historico;
    }

    public void setValor(double Valor) {
        this.Valor = Valor;
    }
}
