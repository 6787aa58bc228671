/*
 * Current-account entry for scheduled financial transfers, identified by entity, granting organ,
 * receiving organ, month, resource source and application code. Source and application code can be
 * read through CodigoAplicacao, and the organ and month fields can only be set. The entity code,
 * not either organ, is the tribunal code, and the entry takes position 30 in the export order.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.CodigoAplicacao;
import syriria.contascorrentes.ContaCorrente;
import syriria.ppl.xml.MovimentoContabil_;

/**
 * Schedule of financial transfers between organs by month, source and application code.
 */
public class CronogramaTransferenciasFinanceiras_ extends ContaCorrente implements CodigoAplicacao {

    private int Entidade;
    /**
     * Organ codes are ints that stay 0 until set; they identify the entry but take no part in
     * getCodTribunalOrgao.
     */
    private int OrgaoConcessor;
    private int OrgaoRecebedor;
    private int Mes;
    private String FonteRecursos;
    private String CodigoAplicacao;
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    @Override
    protected String[] getContasCorrentes() {
        // Six identifying values in layout order, the four int fields turned to text by
        // String.valueOf.
        return new String[]{String.valueOf(Entidade), String.valueOf(OrgaoConcessor), String.valueOf(OrgaoRecebedor), String.valueOf(Mes), FonteRecursos, CodigoAplicacao};
    }

    @Override
    public String getIdCorrente() {
        // The int fields are concatenated as decimal text with no separator: entity 1, organs 2
        // and 3 and month 4 give "1234" after the account text.
        return ContaContabil + Entidade + OrgaoConcessor + OrgaoRecebedor + Mes + FonteRecursos + CodigoAplicacao;
    }

    @Override
    public int getOrdemExportacao() {
        return 30;
    }

    @Override
    public int getCodTribunalOrgao() {
        // Uses Entidade, so the entry belongs to its own entity's tribunal code whichever organs
        // it links.
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public void setOrgaoConcessor(int OrgaoConcessor) {
        this.OrgaoConcessor = OrgaoConcessor;
    }

    public void setOrgaoRecebedor(int OrgaoRecebedor) {
        this.OrgaoRecebedor = OrgaoRecebedor;
    }

    public void setMes(int Mes) {
        this.Mes = Mes;
    }

    @Override
    public String getFonteRecursos() {
        return FonteRecursos;
    }

    public void setFonteRecursos(String FonteRecursos) {
        this.FonteRecursos = FonteRecursos;
    }

    @Override
    public String getCodigoAplicacao() {
        return CodigoAplicacao;
    }

    public void setCodigoAplicacao(String CodigoAplicacao) {
        this.CodigoAplicacao = CodigoAplicacao;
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
