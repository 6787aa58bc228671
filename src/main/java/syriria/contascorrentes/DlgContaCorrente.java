/*
 * Dialog that exports the current-account balancete of a month, reusing the flow of
 * DlgContaContabil and supplying only what differs for this file type. The overridden hooks give
 * the title and file type, pick the DetalheMovimentoMensal_ balancetes out of the BalanceteSyriria
 * ones, and accumulate months through ArquivoAnteriorAcumulado. concluir stores its results in the
 * two public fields, which the caller reads once the dialog is done.
 */
package syriria.contascorrentes;

import componente.Acesso;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import syriria.BalanceteSyriria;
import syriria.TipoBalancete;
import syriria.acerto.ArquivoAnteriorAcumulado;
import syriria.contascontabeis.DlgContaContabil;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;

/**
 * Options of the export of the contas correntes balancete of a month, as DlgContaContabil does for
 * the contas contábeis: balances of the months already sent (keyed by conta corrente), the
 * balancetes of the other entities to put together and the acerto of the file already sent.
 */
public class DlgContaCorrente extends DlgContaContabil {

    /**
     * Null until concluir receives a previous balancete. It is keyed by getIdCorrente, and when
     * two entries share a key the later one replaces the earlier.
     */
    public Map<String, ContaCorrente> mapaContasCorrentesAnterior;
    /**
     * Stays null when there is nothing to consolidate, rather than holding an empty array.
     */
    public DetalheMovimentoMensal_[] balancetesAconsolidar;

    public DlgContaCorrente(Frame parent, int mes, Acesso acesso, TipoBalancete tipoBalancete) {
        super(parent, mes, acesso, tipoBalancete);
    }

    @Override
    protected String getTitulo() {
        return "Balancete de contas correntes";
    }

    @Override
    protected String getTipoArquivo() {
        return "CORRENTE";
    }

    @Override
    protected boolean isDoTipo(BalanceteSyriria b) {
        return b instanceof DetalheMovimentoMensal_;
    }

    @Override
    protected BalanceteSyriria acumular(BalanceteSyriria[] meses, int mesFinal) {
        DetalheMovimentoMensal_[] m = new DetalheMovimentoMensal_[meses.length];
        // Copies into an array of the narrower type that getAcumulado takes; an element of any
        // other type makes arraycopy throw ArrayStoreException.
        System.arraycopy(meses, 0, m, 0, meses.length);
        return ArquivoAnteriorAcumulado.getAcumulado(m, 1, mesFinal);
    }

    @Override
    protected BalanceteSyriria acumular(ArquivoAnteriorAcumulado a, int mesInicial) {
        return a.getDetalheMovimentoMensalAcumulativo(mesInicial);
    }

    @Override
    protected void concluir(BalanceteSyriria anterior, List<BalanceteSyriria> consolidar) {
        if (anterior != null) {
            mapaContasCorrentesAnterior = new HashMap<String, ContaCorrente>();
            // The cast throws ClassCastException when anterior is not a DetalheMovimentoMensal_.
            for (ContaCorrente cc : ((DetalheMovimentoMensal_) anterior).getContasCorrentes()) {
                mapaContasCorrentesAnterior.put(cc.getIdCorrente(), cc);
            }
        }
        if (!consolidar.isEmpty()) {
            balancetesAconsolidar = consolidar.toArray(new DetalheMovimentoMensal_[0]);
        }
    }
}
