/*
 * Builds a Jasper report listing the documents recorded for one advance in the current organ and
 * fiscal year, then either opens it in a viewer or sends it to the printer. A constructor stores
 * the inputs, prepares the document query and shows a progress dialog. exibirRelatorio calls
 * getRelatorio to turn the query rows into maps, reads the organ header and the year's signers,
 * fills the parameter map and renders one of two compiled templates. The progress dialog is shared
 * state: the constructor opens it, getRelatorio advances it and exibirRelatorio disposes of it, so
 * exibirRelatorio is the call that must follow construction.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptAdiantamentoDocumento {
    private Acesso acesso;
    private DlgProgresso progress;
    private String SQL;
    /**
     * True opens the filled report in a viewer window; false prints it directly.
     */
    private Boolean ver_tela = true;
    private String responsavel;
    private String beneficiario;
    private String empenho;
    /**
     * Selects the template: true uses adiantamentoDocumentoAssinatura.jasper, false uses
     * adiantamentoDocumento.jasper.
     */
    private boolean assinatura = false;
    /**
     * This field and the three after it are filled from the EXERCICIO row inside exibirRelatorio.
     */
    private String tesoureiro;
    private String cargo_tesoureiro;
    private String presidente;
    private String cargo_presidente;
    private String operador;
    private String contador;
    private String cargo_contador;
    private String cargo;
    
    
    /**
     * Leaves assinatura false, so this form always renders the template without the signature
     * block.
     */
    public RptAdiantamentoDocumento(Acesso acesso, Boolean visualizar, String id_adiantamento, String responsavel, String empenho, String cargo, String beneficiario) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        // The query is only stored here and runs later in getRelatorio. The advance and organ ids
        // are quoted through Util.quotarStr, while the fiscal year is appended as it stands.
        this.SQL = "SELECT D.ID_ADIANTAMENTO_DOC, D.DATA, D.DOCUMENTO,  D.CPF_CNPJ, D.RAZAO_SOCIAL, D.VALOR\n" +
                   "FROM CONTABIL_ADIANTAMENTO_DOC D\n" +
                   "WHERE D.ID_ADIANTAMENTO = "+ Util.quotarStr(id_adiantamento)+"\n" +
                   "AND D.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id)+"\n" +
                   "AND D.ID_EXERCICIO ="+Global.exercicio;
        this.responsavel = responsavel;
        this.empenho = empenho;
        this.cargo = cargo;
        this.beneficiario = beneficiario;
        // The dialog has no owner and is shown at once. The update call forces a repaint before
        // the blocking query work starts.
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Same as the other constructor, except that the caller chooses the template through the
     * assinatura flag.
     */
    public RptAdiantamentoDocumento(Acesso acesso, Boolean visualizar, String id_adiantamento, String responsavel, String empenho, boolean assinatura, String cargo, String beneficiario) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.SQL = "SELECT D.ID_ADIANTAMENTO_DOC, D.DATA, D.DOCUMENTO,  D.CPF_CNPJ, D.RAZAO_SOCIAL, D.VALOR\n" +
                   "FROM CONTABIL_ADIANTAMENTO_DOC D\n" +
                   "WHERE D.ID_ADIANTAMENTO = "+ Util.quotarStr(id_adiantamento)+"\n" +
                   "AND D.ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id)+"\n" +
                   "AND D.ID_EXERCICIO ="+Global.exercicio;
        this.responsavel = responsavel;
        this.empenho = empenho;
        this.assinatura = assinatura;
        this.cargo = cargo;
        this.beneficiario = beneficiario;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
        String setor = null;
        String estado = null;
        String orgao = null;
        String cidade = null;
        // The document rows are fetched first, so the progress bar moves before the organ and
        // signer queries run.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, CNPJ, ENDERECO, CEP FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If no row exists or a read fails, orgao, cidade, estado
            // and the crest bytes stay null, the error is printed and the report is still
            // produced.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        // With no crest bytes the icon holds no image, so the logo parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        String dataRodape = Funcao.dateExtended(new Date(), true);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("setor", setor);
        // Map.put replaces earlier entries, so usuario_data reaches the template as Util.hoje()
        // followed by the user name, not the form built above.
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", Util.hoje() + " - " + Global.Usuario.nome);
        parametros.put("ano", String.valueOf(Global.exercicio));
        parametros.put("responsavel", responsavel);
        parametros.put("empenho", empenho);
        parametros.put("estado", estado);
        // When the signature-free mode is on, the footer text reads like "City, <extended date>"
        // and carries the declaration sentence. Otherwise all four entries are blank.
        if (Global.utilizarSemAssinatura){
            parametros.put("rodape", cidade + ", " + dataRodape);
            parametros.put("texto", "Declaro para todos os fins que os recursos disponibilizados foram utilizados de acordo com a demonstração acima.");
            parametros.put("cargo", cargo);
            // A null beneficiario falls back to the responsible person's name.
            parametros.put("responsavelRodape", beneficiario == null ? responsavel : beneficiario);
        } else {
            parametros.put("rodape", "");
            parametros.put("texto", "");
            parametros.put("cargo", "");
            parametros.put("responsavelRodape", "");
        }

        // ASSINATURA1 and ASSINATURA3 of the current year become the treasurer and the president.
        // If the query fails, the fields keep their earlier values, which are null on a first
        // call.
        sql = "\n"
                + "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA3, CARGO_ASSINA3\n"
                + "FROM EXERCICIO WHERE \n"
                + "ID_EXERCICIO = " + Global.exercicio;
        System.out.println(sql);
        try {
            ResultSet query = acesso.getQuery(sql);
            query.next();
            this.tesoureiro = query.getString("ASSINATURA1");
            this.cargo_tesoureiro = query.getString("CARGO_ASSINA1");
            this.presidente = query.getString("ASSINATURA3");
            this.cargo_presidente = query.getString("CARGO_ASSINA3");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        // This repeats the flag check from above. It re-puts the same footer values and adds the
        // signer entries; in the other case it blanks them and clears responsavelRodape again.
        if (Global.utilizarSemAssinatura) {
            parametros.put("tesoureiro", "");
            parametros.put("presidente", "");
            parametros.put("cargo_tesoureiro", "");
            parametros.put("cargo_presidente", "");
            parametros.put("operador", "");
            parametros.put("rodape", cidade + ", " + dataRodape);
            parametros.put("texto", "Declaro para todos os fins que os recursos disponibilizados foram utilizados de acordo com a demonstração acima.");
            parametros.put("cargo", cargo);
            parametros.put("responsavelRodape", beneficiario == null ? responsavel : beneficiario);
        } else {
            // Null names and titles become empty strings; the rest are upper-cased, so "Maria"
            // prints as "MARIA".
            parametros.put("tesoureiro", this.tesoureiro == null ? "" : this.tesoureiro.toUpperCase());
            parametros.put("presidente", this.presidente == null ? "" : this.presidente.toUpperCase());
            parametros.put("cargo_tesoureiro", this.cargo_tesoureiro == null ? "" : this.cargo_tesoureiro.toUpperCase());
            parametros.put("cargo_presidente", this.cargo_presidente == null ? "" : this.cargo_presidente.toUpperCase());
            // Unlike the signer values, the user name is not null-checked before upper-casing.
            parametros.put("operador", Global.Usuario.nome.toUpperCase());
            parametros.put("responsavelRodape", "");
        }
        JasperPrint impressao = null;
        try {
            if (this.assinatura) {
                InputStream input = getClass().getResourceAsStream("/rpt/adiantamentoDocumentoAssinatura.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                // Passing false makes closing the viewer close only its window, not the
                // application.
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    // The progress dialog is hidden before printing, because printReport with
                    // false prints without showing a print dialog.
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }

            } else {
                InputStream input = getClass().getResourceAsStream("/rpt/adiantamentoDocumento.jasper");
                impressao = JasperFillManager.fillReport(input, parametros, ds);
                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    progress.setVisible(false);
                    JasperPrintManager.printReport(impressao, false);
                }
            }

        } catch (Exception e) {
            // Template loading, filling and printing failures all end here. They are reported to
            // the user, and control falls through to dispose.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório: " + e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e.getMessage());
        }
        // The dialog is disposed after both a normal run and a caught Exception.
        progress.dispose();
    }

    /**
     * Each row from getMatrizPura is an Object[] in the SELECT's column order. Each row becomes
     * one map whose keys the template fields read, and the list keeps the row order.
     */
    private List getRelatorio() {
        List lista = new ArrayList();
        Object[] itm;
        Map tab;
        Vector qry = acesso.getMatrizPura(SQL);
        // The maximum is size minus one, so the last index reached by i fills the bar; for
        // example, 5 rows give a max of 4. An empty result sets the maximum to -1.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) qry.get(i);
            tab = new HashMap();
            tab.put("codDoc", Util.extrairStr(itm[0]));
            // The SQL date text is converted to the Brazilian date format before it reaches the
            // template.
            tab.put("data", Util.parseSqlToBrDate(Util.extrairStr(itm[1])));
            tab.put("doc", Util.extrairStr(itm[2]));
            tab.put("cpf_cnpj", Util.extrairStr(itm[3]));
            tab.put("razaoSocial", Util.extrairStr(itm[4]));
            // The value goes in as a number rather than text, so the template can format or sum
            // it.
            tab.put("valor", Util.extrairDouble(itm[5]));
            lista.add(tab);
        }
        return lista;
    }
    
}
