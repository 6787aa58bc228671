/*
 * Builds the "Anexo IV" report of payments made under agreements to suppliers of type 'F' in the
 * current exercise and organ, then shows it on screen or sends it to the printer. The constructor
 * stores its options and opens a progress dialog at once. exibirRelatorio calls getRelatorio
 * first, which runs the payment query and turns each row into a Tabela bean while moving the
 * progress bar. It then loads header data, the matching organ names and optional signatures, fills
 * the compiled template, optionally publishes the result for transparency, and disposes the
 * dialog. setEnviarTransp has to be called before exibirRelatorio for publishing to happen.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptAnexoIV_repasse {

    private Acesso acesso;
    private DlgProgresso progress;
    private boolean enviarTransp;
    /**
     * Inserted as-is between the parentheses of an SQL IN clause, so it must already be a valid
     * comma-separated list of organ ids. It only selects the organ names printed in the header,
     * not the payment rows.
     */
    private String where = "";
    /**
     * When true the report opens in a viewer; when false it goes straight to the default printer.
     */
    private Boolean ver_tela = true;
    /**
     * Unboxed in exibirRelatorio's if, so it must not be null.
     */
    private Boolean assinaturas;

    public RptAnexoIV_repasse(Dialog dlg, Acesso a, String condicao, Boolean visualizar, Boolean assinaturas) {
        acesso = a;
        ver_tela = visualizar;
        where = condicao;
        this.assinaturas = assinaturas;

        // The dialog becomes visible during construction and stays up until exibirRelatorio
        // disposes it. The explicit update paints the label right away, before the long work
        // begins on the same thread.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relat\u00f3rio...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;

        String cidade = null;
        String estado = null;
        String setor = null;
        String orgao = null;

        // Runs before the header queries, so the progress bar moves while payment rows are
        // converted.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // The header data comes from the current global organ, not from the where condition.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Any exception while reading this row is only logged. The values not yet read stay
            // null and reach the report as null parameters.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without image bytes the icon stays empty, and the "logo" parameter is never added below.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        EddyDataSource.Query qry_org = acesso.newQuery(sql);
        String nome_orgao = "";
        try {
            // Adds one line per selected organ: the masked id, " - ", the name, and a newline.
            // Errors stop the loop and keep the lines built so far.
            while (qry_org.next()) {
                nome_orgao += Util.mascarar("##.##.##", qry_org.getString(1));
                nome_orgao += " - " + qry_org.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        String usuario_data = "";
        // Left empty unless the global setting asks for the user name and current date.
        if (Global.exibirUsuarioDataRelatorio) {
            usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
        }

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", orgao);
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // All six signature values are read by column name from the current exercise's row. On any
        // failure the error is only logged, and the signature parameters stay unset.
        if (assinaturas) {
            sql = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 , ASSINATURA2 ,CARGO_ASSINA3 , ASSINATURA1 , ASSINATURA3 "
                    + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
            try {

                EddyDataSource.Query qry_as = acesso.newQuery(sql);
                qry_as.next();
                String assinal = qry_as.getString("ASSINATURA1");
                String cargo_assinal = qry_as.getString("CARGO_ASSINA1");
                String assina2 = qry_as.getString("ASSINATURA2");
                String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");
                String assina3 = qry_as.getString("ASSINATURA3");
                String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");

                parametros.put("assinatura1", assinal);
                parametros.put("cargo_assina1", cargo_assinal);
                parametros.put("assinatura2", assina2);
                parametros.put("cargo_assina2", cargo_assina2);
                parametros.put("assinatura3", assina3);
                parametros.put("cargo_assina3", cargo_assina3);
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas, " + e);
            }

        } else {
            // Only assinatura1 is given an explicit null here; the other signature keys are not
            // put in the map.
            parametros.put("assinatura1", null);
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        JasperPrint impressao = null;
        try {
            // The compiled template is read from the classpath. Any exception while filling,
            // publishing, viewing or printing ends in the same error dialog.
            InputStream input = getClass().getResourceAsStream("/rpt/bal_anexoIV.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // Publishing happens after filling and before the report is shown or printed. So a
            // publishing failure also skips the display.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo IV - Repasse ao terceiro setor", 54);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Only the print path hides the progress dialog first. The false argument sends
                // the job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relat\u00f3rio!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after both success and caught failures, so the dialog does not stay open.
        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();

        // Returns one row per payment. An agreement with several payments therefore appears once
        // per payment. Rows are filtered by the global exercise and organ and sorted by agreement
        // type, exercise, agreement and payment date.
        String sql = "select CC.ID_CONVENIO, F.NOME, F.ENDERECO, F.NUMERO, F.CIDADE, F.CEP, CC.VALOR, P.DATA, CC.DT_ASSINATURA, \n"
                + "TRIM(CC.TIPO_CONVENIO) as TIPO_CONVENIO, P.VALOR, F.ATIVIDADE, CC.TIPO_FORNECEDOR, CC.TIPO, CC.OBJETO, F.FINALIDADE, CC.ID_RECURSO, \n"
                + "F.CPF_CNPJ, CC.TIPO_LEGISLACAO\n"
                + "from CONTABIL_CONVENIO CC\n"
                + "join CONTABIL_CONVENIO_FICHA CF on CF.ID_CONVENIO = CC.ID_CONVENIO and CF.ID_EXERCICIO = CC.ID_EXERCICIO\n"
                + "join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = CF.ID_FICHA and FH.ID_EXERCICIO = CF.ID_EXERCICIO and FH.ID_ORGAO = CF.ID_ORGAO\n"
                + "join CONTABIL_EMPENHO E on E.ID_FICHA = FH.ID_FICHA and E.ID_EXERCICIO = FH.ID_EXERCICIO and E.ID_ORGAO = FH.ID_ORGAO AND E.ID_CONVENIO = CC.ID_CONVENIO\n"
                + "join CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
                + "join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
                + "where CC.TIPO_FORNECEDOR = 'F' and FH.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n"
                + "order by CC.TIPO, CC.ID_EXERCICIO, CC.ID_CONVENIO, P.DATA";

        System.out.println(sql);

        Vector qry = acesso.getVector(sql);
        // The maximum is size minus one, so the last index fills the bar. An empty result sets it
        // to -1 and the loop does not run.
        progress.setMaxProgress(qry.size() - 1);
        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            // Array positions follow the SELECT column order, 0 through 18. For example, 10 is the
            // payment value P.VALOR and 18 is TIPO_LEGISLACAO.
            Object itm[] = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            tab.setContrato(Util.mascarar("####/####", Util.extrairStr(itm[0])));
            tab.setFornecedor(Util.extrairStr(itm[1]));
            tab.setCnpj(Util.extrairStr(itm[17]));
            // Produces "ENDERECO,NUMERO CIDADE CEP", with no space after the comma.
            tab.setEndereco(Util.extrairStr(itm[2]) + "," + Util.extrairStr(itm[3]) + " " + Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            // The agreement's total value is repeated on every payment row of that agreement,
            // while val2 holds each row's own payment.
            tab.setVal1(Util.extrairDouble(itm[6]));
            tab.setData(Util.parseSqlToBrDate(itm[7]));
            tab.setVigencia(Util.parseSqlToBrDate(itm[8]));
            // The legislation type column feeds the source label, which setFonte translates.
            tab.setFonte(Util.extrairStr(itm[18]));
            tab.setVal2(Util.extrairDouble(itm[10]));

            // TIPO 1, 2 and 3 set a group label and the object text. Any other value, or an empty
            // one, leaves both tipo and objetivo null.
            if (Util.extrairStr(itm[13]).length() > 0) {
                if (Util.extrairInteiro(itm[13]) == 1) {
                    tab.setTipo("CONTRATOS");
                    tab.setObjetivo(Util.extrairStr(itm[14]));
                } else if (Util.extrairInteiro(itm[13]) == 2) {
                    tab.setTipo("TERMO DE PARCERIA");
                    tab.setObjetivo(Util.extrairStr(itm[14]));
                } else if (Util.extrairInteiro(itm[13]) == 3) {
                    tab.setTipo("CONV\u00caNIOS");
                    tab.setObjetivo(Util.extrairStr(itm[14]));
                }
            }
            lista.add(tab);
        }

        return lista;
    }

    /**
     * The report reads rows from these beans through JRBeanCollectionDataSource, which matches
     * template fields to getter names. Renaming a property therefore breaks the template binding.
     */
    public class Tabela {

        private String contrato;
        private String fornecedor;
        private double val1; //Valor do contrato
        private double val2; //Valor pago
        private String cnpj;
        private String endereco;
        private String objetivo;
        private String fonte;
        private String data;
        private String vigencia;
        private String tipo;

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getContrato() {
            return contrato;
        }

        public void setContrato(String contrato) {
            this.contrato = contrato;
        }

        public String getEndereco() {
            return endereco;
        }

        public void setEndereco(String endereco) {
            this.endereco = endereco;
        }

        public String getFonte() {
            return fonte;
        }

        public void setFonte(String fonte) {
            // Codes 1/4, 2/5 and 3/6 become FEDERAL, ESTADUAL and MUNICIPAL; for example "5"
            // becomes "ESTADUAL". Any other code is stored unchanged. The argument must not be
            // null, because equals is called on it.
            if (fonte.equals("1") || fonte.equals("4")) {
                fonte = "FEDERAL";
            } else if (fonte.equals("2") || fonte.equals("5")) {
                fonte = "ESTADUAL";
            } else if (fonte.equals("3") || fonte.equals("6")) {
                fonte = "MUNICIPAL";
            }
            this.fonte = fonte;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getObjetivo() {
            return objetivo;
        }

        public void setObjetivo(String objetivo) {
            this.objetivo = objetivo;
        }

        public double getVal1() {
            return val1;
        }

        public void setVal1(double val1) {
            this.val1 = val1;
        }

        public double getVal2() {
            return val2;
        }

        public void setVal2(double val2) {
            this.val2 = val2;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getVigencia() {
            return vigencia;
        }

        public void setVigencia(String vigencia) {
            this.vigencia = vigencia;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        // Checked only inside exibirRelatorio, after the report has been filled.
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Set this before exibirRelatorio. If true, the filled report is stored under the "Anexo
        // IV - Repasse ao terceiro setor" report type.
        this.enviarTransp = enviarTransp;
    }
}
