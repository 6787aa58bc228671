/*
 * Current-account entry identified only by entity and creditor, exposing the creditor's supplier
 * type and id through CredorFornecedorDevedor. The creditor bean is created with the entry and
 * filled in place through getCredor. The entity code is also the tribunal code, and the entry
 * takes position 3 in the export order.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Creditor or supplier of the entity.
 */
public class CredorFornecedor_ extends ContaCorrente implements CredorFornecedorDevedor {

    private int Entidade;
    private Identificacao_ Credor = new Identificacao_();
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    public int getIdTipoFornecedor() {
        return Credor.getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        return Credor.getIdSemTipo();
    }

    @Override
    protected String[] getContasCorrentes() {
        // The creditor appears through its String.valueOf text here, while the key below uses its
        // getId value.
        return new String[]{String.valueOf(Entidade), String.valueOf(Credor)};
    }

    @Override
    public String getIdCorrente() {
        // One key per account, entity and creditor, so all movements of a creditor on one account
        // are merged.
        return ContaContabil + Entidade + Credor.getId();
    }

    @Override
    public int getOrdemExportacao() {
        return 3;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    @Override
    public String getContaContabil() {
        return ContaContabil;
    }

    @Override
    public void setContaContabil(String ContaContabil) {
        this.ContaContabil = ContaContabil;
    }

    @Override
    public MovimentoContabil_ getMovimentoContabil() {
        return MovimentoContabil;
    }

    @Override
    public void setMovimentoContabil(MovimentoContabil_ MovimentoContabil) {
        this.MovimentoContabil = MovimentoContabil;
    }
}
