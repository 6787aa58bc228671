/*
 * Represents a contract conta corrente entry, identified by entity, creditor and contract number,
 * with its accounting account and movement. The entity number also serves as the tribunal organ
 * code, and the creditor supplies supplier type and id. A main method loads a saved monthly detail
 * XML with XStream, keeps only the contract entries and writes that list back over the same file.
 */
package syriria.contascorrentes.xml;

import syriria.cadastroscontabeis.ContratoInicial;
import syriria.cadastroscontabeis.CredorFornecedorDevedor;
import syriria.cadastroscontabeis.xml.Identificacao_;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.ppl.xml.MovimentoContabil_;
import syriria.ppl.xml.NumeroContrato_;

import com.thoughtworks.xstream.XStream;

import contabil.Global;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class Contratos_ extends ContaCorrente implements ContratoInicial, CredorFornecedorDevedor {

    private int Entidade;

    /**
     * Reads and rewrites the same file, so its content is replaced by the filtered list. Any
     * failure only prints the stack trace.
     */
    public static void main(String[] args) {
        try {
            String cam = "C:\\users\\usuario\\Desktop\\balancete_jul.xml";
            FileInputStream fis = new FileInputStream(cam);
            XStream x = new XStream();
            // The XStream instance is configured before reading, and the same instance writes the
            // output. The root of the file must be a DetalheMovimentoMensal_, or the cast fails.
            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
            DetalheMovimentoMensal_ det = (DetalheMovimentoMensal_) x.fromXML(fis);
            fis.close();

            ArrayList lst = new ArrayList<>();
            for (ContaCorrente cc : det.getContasCorrentes()) {
                if (cc instanceof Contratos_) {
                    lst.add(cc);
                }
            }

            // Opened only after the input stream is closed; it then overwrites the file.
            FileOutputStream fos = new FileOutputStream(cam);
            x.toXML(lst, fos);
            fos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private Identificacao_ Credor = new Identificacao_();
    private NumeroContrato_ NumeroContrato = new NumeroContrato_();
    private String ContaContabil;
    private MovimentoContabil_ MovimentoContabil = new MovimentoContabil_();

    public int getEntidade() {
        return Entidade;
    }

    public void setEntidade(int Entidade) {
        this.Entidade = Entidade;
    }

    public Identificacao_ getCredor() {
        return Credor;
    }

    public void setCredor(Identificacao_ Credor) {
        this.Credor = Credor;
    }

    @Override
    public NumeroContrato_ getNumeroContrato() {
        return NumeroContrato;
    }

    public void setNumeroContrato(NumeroContrato_ NumeroContrato) {
        this.NumeroContrato = NumeroContrato;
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

    @Override
    protected String[] getContasCorrentes() {
        // Lists entity, creditor and contract, in that order, for output.
        return new String[]{
                    Entidade + "", Credor.toString(), NumeroContrato.toString(),};
    }

    @Override
    public String getIdCorrente() {
        // Rows with equal account, creditor, entity and contract id produce the same key.
        return ContaContabil + Credor.getId() + Entidade + NumeroContrato.getId();
    }

    @Override
    public int getOrdemExportacao() {
        return 25;
    }

    @Override
    public int getCodTribunalOrgao() {
        return Entidade;
    }

    @Override
    public int getIdTipoFornecedor() {
        return getCredor().getTipoFornecedor();
    }

    @Override
    public String getIdFornedor() {
        return getCredor().getIdSemTipo();
    }
}
