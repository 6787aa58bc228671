/*
 * Builds and shows or prints a Jasper report of payments made under agreements of type 4 for the
 * current exercise and organ. The constructor opens a progress dialog at once. exibirRelatorio
 * calls getRelatorio, which advances that dialog while turning each payment row into a Tabela
 * bean. It then reads organ header data, the organ names selected by the caller's condition and
 * optional signatures, and fills the template. The filled report may be sent to transparency, then
 * goes to a viewer or straight to the printer before the dialog is disposed. setEnviarTransp only
 * takes effect if called before exibirRelatorio.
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

public class RptAnexoIV_repasse2 {

    private Acesso acesso;
    private DlgProgresso progress;
    private boolean enviarTransp;
    /**
     * Inserted verbatim inside an SQL IN (...) list, so it must be valid SQL list content such as
     * comma-separated quoted organ ids.
     */
    private String where = "";
    /**
     * True opens a viewer window; false sends the report to the default printer.
     */
    private Boolean ver_tela = true;
    private Boolean assinaturas;

    public RptAnexoIV_repasse2(Dialog dlg, Acesso acesso, String condicao, Boolean visualizar, Boolean assinaturas) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.where = condicao;
        this.assinaturas = assinaturas;
        // The dialog becomes visible during construction, and update forces a repaint so its label
        // shows before the blocking query work starts.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");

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

        // Runs first so the progress dialog reflects the data load before header queries and
        // report filling.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;

        // Any exception here is only logged, leaving the organ, city, state and logo null, and the
        // report is still filled without them.
        try {
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();

        // The logo parameter is only set when the database returned image bytes.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN " + "(" + where + ")";

        EddyDataSource.Query qry_org = acesso.newQuery(sql);
        String nome_orgao = "";
        try {
            // Each selected organ adds one line of the form "masked id - name\n", with the id
            // masked by ##.##.##; with no rows nome_orgao stays empty.
            while (qry_org.next()) {
                nome_orgao += Util.mascarar ("##.##.##", qry_org.getString(1));                   
                nome_orgao += " - " + qry_org.getString(2) + "\n";                
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        String usuario_data = "";

        // When the global flag is off, usuario_data stays an empty string rather than null.
        if (Global.exibirUsuarioDataRelatorio) {
            usuario_data = Global.Usuario.nome + " - ";
            usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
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

        // Unboxed here, so the constructor argument must not be null.
        if (assinaturas) {
            sql = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 , ASSINATURA2 ,"
                    + "CARGO_ASSINA3 , ASSINATURA1 , ASSINATURA3 "
                    + "FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;

            // Signature columns are read by name from the current exercise row; a failure is only
            // logged and the signature parameters are left unset.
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
            // Only assinatura1 is passed, as null; the other signature and cargo keys are absent
            // from the map.
            parametros.put("assinatura1", null);
        }

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }
        JasperPrint impressao = null;

        try {

            // Compiled template loaded from the classpath; its field names must match the Tabela
            // getters.
            InputStream input = this.getClass().getResourceAsStream("/rpt/bal_anexoIV_2.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            // The transparency type id is looked up by this description and stored with the filled
            // print, the exercise, the organ and the user name.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo IV - Auxilios, subvenções e/ou contribuições",
                        55);

                Funcao.inserirRelatorioTransp(acesso, impressao,
                        Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }

            // JasperViewer with false does not end the application on close; printReport with
            // false prints without a print dialog, so the progress dialog is hidden first.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached on success and after a caught failure, so the dialog opened in the constructor
        // is always released.
        progress.dispose();

    }

    /**
     * Returns one Tabela per payment, joining agreement, ficha, expense ficha, empenho, payment
     * and supplier, filtered by agreement type 4, the payment exercise and the global organ,
     * ordered by supplier, application and date. The loop reads columns by position, so the SELECT
     * order must stay as written.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        
       String sql =  "select CC.ID_CONVENIO, F.NOME, F.ENDERECO, F.NUMERO, F.CIDADE, F.CEP, CC.VALOR, P.DATA, CC.NUM_AUTORIZACAO, \n"
               +"TRIM(CC.TIPO_CONVENIO) as TIPO_CONVENIO, P.VALOR, F.ATIVIDADE, CC.TIPO_FORNECEDOR, CC.TIPO, CC.OBJETO, CC.FINALIDADE, CC.ID_RECURSO,\n"
               +"F.CPF_CNPJ, fh.ID_APLICACAO\n"
               +"from CONTABIL_CONVENIO CC\n"
               +"join CONTABIL_CONVENIO_FICHA CF on CF.ID_CONVENIO = CC.ID_CONVENIO and CF.ID_EXERCICIO = CC.ID_EXERCICIO\n"
               +"join CONTABIL_FICHA_DESPESA FH on FH.ID_FICHA = CF.ID_FICHA and FH.ID_EXERCICIO = CF.ID_EXERCICIO and FH.ID_ORGAO = CF.ID_ORGAO\n"
               +"join CONTABIL_EMPENHO E on E.ID_FICHA = FH.ID_FICHA and E.ID_EXERCICIO = FH.ID_EXERCICIO and E.ID_ORGAO = FH.ID_ORGAO AND E.ID_CONVENIO = CC.ID_CONVENIO\n"
               +"join CONTABIL_PAGAMENTO P on P.ID_REGEMPENHO = E.ID_REGEMPENHO\n"
               +"join FORNECEDOR F on F.ID_FORNECEDOR = E.ID_FORNECEDOR and F.ID_ORGAO = E.ID_ORGAO\n"
               +"where CC.TIPO = 4 and P.ID_EXERCICIO = " + Global.exercicio + " AND FH.ID_ORGAO =" + Util.quotarStr(Global.Orgao.id) + "\n" 
               + "order by CC.TIPO, F.NOME, fh.ID_APLICACAO, P.DATA";
              
        System.out.println(sql);

        Vector qry = acesso.getVector(sql);
        // Max is size - 1 so the last loop index reaches it; an empty result sets it to -1 and the
        // loop does not run.
        progress.setMaxProgress(qry.size() - 1);

        for (int i = 0; i < qry.size(); i++) {
            progress.setProgress(i);
            Object itm[] = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            // TIPO_CONVENIO is trimmed before setTipo maps its code to a label.
            tab.setTipo(Util.extrairStr(itm[9]).trim());
            // Agreement id masked with ####/####.
            tab.setContrato(Util.mascarar("####/####", Util.extrairStr(itm[0])));            
            tab.setFornecedor(Util.extrairStr(itm[1]));
            tab.setCnpj(Util.extrairStr(itm[17]));
            // Assembles "ENDERECO,NUMERO CIDADE CEP", for example "RUA A,100 SANTOS 11000000".
            tab.setEndereco(Util.extrairStr(itm[2]) + "," + Util.extrairStr(itm[3]) + " "
                    + Util.extrairStr(itm[4]) + " " + Util.extrairStr(itm[5]));
            // Objective comes from FINALIDADE, not the OBJETO column.
            tab.setObjetivo(Util.extrairStr(itm[15]));
            // val1 is the agreement value, repeated on every payment row of that agreement; val2
            // below is the individual payment value.
            tab.setVal1(Util.extrairDouble(itm[6]));
            tab.setData(Util.parseSqlToBrDate(itm[7]));
            // Vigencia holds the authorization number.
            tab.setVigencia(Util.extrairStr(itm[8]));
            // ID_APLICACAO is turned into a source label by setFonte.
            tab.setFonte(Util.extrairStr(itm[18]));
            tab.setVal2(Util.extrairDouble(itm[10]));
            
            lista.add(tab);

        }
        return lista;

    }

    /**
     * Bean handed to JRBeanCollectionDataSource, which reads each field through its getter by
     * property name.
     */
    public class Tabela {

        private String contrato;
        private String fornecedor;
        private double val1;
        private double val2;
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
            // Only the first two characters decide the label, so the input needs at least two
            // characters. Example: "0510000" gives "FEDERAL - 05", "0300000" gives "ESTADUAL -
            // 03", and an unlisted prefix such as "04" gives "MUNICIPAL - 04".
            if (fonte.substring(0, 2).equals("01")) {
                fonte = "MUNICIPAL - " + fonte.substring(0, 2);
            } else if (fonte.substring(0, 2).equals("02") || fonte.substring(0, 2).equals("03")) {
                fonte = "ESTADUAL - " + fonte.substring(0, 2);
            } else if (fonte.substring(0, 2).equals("05")) {
                fonte = "FEDERAL - " + fonte.substring(0, 2);
            } else {
                fonte = "MUNICIPAL - " + fonte.substring(0, 2);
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
            // Codes 1 and 4 map to AUXÍLIO, 2 and 5 to SUBVENÇÃO, 3 and 6 to CONTRIBUIÇÃO; any
            // other value is stored unchanged.
            if (tipo.equals("1") || tipo.equals("4")) {
                tipo = "AUXÍLIO";
            } else if (tipo.equals("2") || tipo.equals("5")) {
                tipo = "SUBVENÇÃO";
            } else if (tipo.equals("3") || tipo.equals("6")) {
                tipo = "CONTRIBUIÇÃO";
            }

            this.tipo = tipo;
        }

    }

    /**
     * Read by exibirRelatorio after the report is filled to decide whether to store it for
     * transparency.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
