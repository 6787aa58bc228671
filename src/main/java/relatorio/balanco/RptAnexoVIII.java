/*
 * Builds a Jasper report that lists each function and subfunction pair found in expense records
 * for the current exercise and the selected organs, with committed amounts split into two groups
 * by application code and their sum. The constructor opens a progress dialog at once.
 * exibirRelatorio first calls getRelatorio, which runs one query for the pairs and then calls
 * Total twice per pair. It then reads the header data and, optionally, the signatures, fills the
 * chosen template, may store the result for transparency, and either shows or prints it. The where
 * text is placed unquoted inside IN (...) in every query, so it must hold the organ ids in SQL
 * form.
 */
package relatorio.balanco;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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

public class RptAnexoVIII {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Off unless setEnviarTransp(true) is called before exibirRelatorio; when on, the filled print
     * is also passed to Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp = false;
    private String where = "";
    private Boolean ver_tela = true;
    private boolean assinaturas;
    private String usuario_data;
    private String setor;

    /**
     * The progress dialog is owned by dlg and becomes visible here, before any query runs, so
     * exibirRelatorio must be called afterwards to dispose of it.
     */
    public RptAnexoVIII(java.awt.Dialog dlg, Acesso a, String condicao, Boolean visualizar, boolean assinaturas) {
        acesso = a;
        ver_tela = visualizar;
        where = condicao;
        this.assinaturas = assinaturas;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog straight away through its own graphics.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";
        String setor = "";
        String sql = "";
        String strorg = "";

        // The rows are built first, so the progress bar moves during the per-row Total queries,
        // before the header data is read.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If the organ is missing, getString throws and the error
            // is caught, so cidade and estado stay empty and brasao_bytes stays null.
            qry.next();

            strorg = Util.mascarar("##.##.##", qry.getString(1));
            strorg = strorg + " - " + qry.getString(2);
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // An empty ImageIcon is kept when there is no crest; the logo parameter below is only set
        // when bytes exist.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // This local hides the field of the same name; it holds the user name, " - " and the
        // current date formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO IN (" + where + ")";

        qry = acesso.getQuery(sql);

        String nome_orgao = "";

        try {
            // Adds one masked id and name line per selected organ, each ending in a newline, so
            // the header lists every organ in the selection.
            while (qry.next()) {
                nome_orgao += Util.mascarar("##.##.##",qry.getString(1));
                nome_orgao += " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        Map parametros = new HashMap();

        parametros.put("municipio", cidade);

        parametros.put("nome_orgao", nome_orgao);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        // The local setor is never assigned after its declaration, so this parameter is always an
        // empty string.
        parametros.put("setor", setor);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        //obtendo as assinaturas
        if (assinaturas) {
            sql = "SELECT "
                    + " CARGO_ASSINA1, "
                    + " CARGO_ASSINA2 , "
                    + " ASSINATURA2 ,"
                    + " CARGO_ASSINA3 , "
                    + " ASSINATURA1 , "
                    + " ASSINATURA3 "
                    + "FROM EXERCICIO"
                    + " WHERE ID_EXERCICIO = " + Global.exercicio;
            try {
                qry = acesso.getQuery(sql);

                qry.next();
                // Columns are read by name, so their order in the SELECT above does not matter.
                // Only the row for Global.exercicio is used.
                String assinatura1 = qry.getString("ASSINATURA1");
                String cargo_assina1 = qry.getString("CARGO_ASSINA1");
                String assinatura2 = qry.getString("ASSINATURA2");
                String cargo_assina2 = qry.getString("CARGO_ASSINA2");
                String assinatura3 = qry.getString("ASSINATURA3");
                String cargo_assina3 = qry.getString("CARGO_ASSINA3");

                parametros.put("assinatura1", assinatura1);
                parametros.put("cargo_assina1", cargo_assina1);
                parametros.put("assinatura2", assinatura2);
                parametros.put("cargo_assina2", cargo_assina2);
                parametros.put("assinatura3", assinatura3);
                parametros.put("cargo_assina3", cargo_assina3);

            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas, " + e);
            }

        } else {
            // Without signatures only assinatura1 is set, to null, and the template without
            // signatures is chosen below.
            parametros.put("assinatura1", null);
        }

        JasperPrint impressao = null;
        try {
            // The template follows the same assinaturas flag that decided which signature
            // parameters were set. Both templates load from /rpt on the classpath.
            if (assinaturas) {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoVIII_with_sign.jasper"), parametros, ds);
            } else {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoVIII.jasper"), parametros, ds);
            }
            // The transparency insert runs after filling and before display. If it throws, the
            // report is neither shown nor printed and the error dialog appears.
            if (isEnviarTransp()) {

                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo VIII - Demonstração das despesas próprias e vinculadas", 58);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // On the print path the progress dialog is hidden before printing. On the viewer
                // path it stays until dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Always reached, because every exception in the fill and output steps is caught above.
        progress.dispose();
    }

    /**
     * Returns one Tabela per distinct function and subfunction pair that has expense records in
     * this exercise and these organs, ordered by function id and then subfunction id. Each row
     * costs two more queries through Total.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        String sql = "SELECT "
                + "F.ID_FUNCAO, "
                + "F.NOME AS FUNCAO, "
                + "S.ID_FUNCAO AS ID_SUBFUNCAO, "
                + "S.NOME AS SUB_FUNCAO "
                + "FROM CONTABIL_FICHA_DESPESA FH "
                + "INNER JOIN CONTABIL_ORGAO O "
                + "ON O.ID_ORGAO = FH.ID_ORGAO "
                + "INNER JOIN CONTABIL_FUNCAO S "
                + "ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
                + "INNER JOIN CONTABIL_FUNCAO F "
                + "ON F.ID_REGFUNCAO = S.ID_PARENTE "
                + "WHERE "
                + "FH.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND FH.ID_ORGAO IN (" + where + ") "
                + "GROUP BY "
                + "F.ID_FUNCAO, F.NOME, S.ID_FUNCAO, S.NOME ORDER BY F.ID_FUNCAO, S.ID_FUNCAO ";

        Vector matriz = acesso.getVector(sql);
        // The maximum is size minus one because setProgress receives the zero-based index i. An
        // empty result sets it to -1 and the loop does not run.
        progress.setMaxProgress(matriz.size() - 1);
        Object[] itm;
        Tabela tab;
        double val1 = 0;
        double val2 = 0;
        double val3 = 0;


        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            itm = (Object[]) matriz.get(i);
            tab = new Tabela();

            tab.setId_funcao(Util.extrairStr(itm[0]));
            tab.setFuncao(Util.extrairStr(itm[1]).trim());
            tab.setId_subfuncao(Util.extrairStr(itm[2]));
            tab.setSubfuncao(Util.extrairStr(itm[3]).trim());

            // Valor 1
            val1 = Total(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), "P");
            // Valor 2
            val2 = Total(Util.extrairStr(itm[0]), Util.extrairStr(itm[2]), "V");

            tab.setValor1(Util.extrairDouble(val1));
            tab.setValor2(Util.extrairDouble(val2));
            tab.setValor3(Util.extrairDouble(val1 + val2));
            lista.add(tab);
        }


        return lista;
    }

    /**
     * Sums EM.VALOR of commitments typed EMO or EOA for one function and subfunction pair, the
     * current exercise and the selected organs. Any tipo other than "P" or "V" adds no filter, so
     * both groups are summed. When no rows match, SUM yields SQL NULL and getDouble returns 0.
     */
    private double Total(String funcao, String subfuncao, String tipo) {
        double out = 0;
        String str = "";

        if (tipo.equals("P")) {
            // "P" keeps codes starting with "04" or "01", or whose first character is "1": for
            // example "0410" or "15" match, while "0210" falls under "V". The "V" filter is the
            // exact negation, so for a non-null ID_APLICACAO every record lands in exactly one
            // group. Under SQL comparison rules a null ID_APLICACAO matches neither filter.
            str = " AND ((SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) = '04') OR (SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) = '01') OR (SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 1) = '1'))";
        } else if (tipo.equals("V")) {
            str = " AND ((SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) <> '04') AND (SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 2) <> '01') AND (SUBSTRING(FH.ID_APLICACAO FROM 1 FOR 1) <> '1'))";
        }

        String sql = "SELECT SUM(EM.VALOR) AS TOTAL "
                + "FROM CONTABIL_FICHA_DESPESA FH "
                + "INNER JOIN CONTABIL_FUNCAO S "
                + "ON S.ID_REGFUNCAO = FH.ID_REGFUNCAO "
                + "INNER JOIN CONTABIL_FUNCAO F "
                + "ON F.ID_REGFUNCAO = S.ID_PARENTE "
                + "INNER JOIN CONTABIL_RECURSO R "
                + "ON R.ID_RECURSO = FH.ID_RECURSO "
                + "INNER JOIN CONTABIL_EMPENHO EM "
                + "ON EM.ID_FICHA = FH.ID_FICHA "
                + "AND EM.ID_EXERCICIO = FH.ID_EXERCICIO "
                + "AND EM.ID_ORGAO = FH.ID_ORGAO "
                + "WHERE F.ID_FUNCAO = " + Util.quotarStr(funcao) + " "
                + "AND S.ID_FUNCAO = " + Util.quotarStr(subfuncao) + " "
                + "AND EM.TIPO_DESPESA IN ('EMO', 'EOA') "
                + "AND FH.ID_EXERCICIO = " + Global.exercicio + " "
                + "AND FH.ID_ORGAO IN (" + where + ")" + str;

        ResultSet qry = acesso.getQuery(sql);
        try {
            // Any failure is caught and returns 0, so a failed query reads as zero spending in the
            // report. The statement is closed only on success.
            qry.next();
            out = qry.getDouble(1);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter Total. " + e);
        }
        return out;
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads values through the getters, so the
     * template field names must match these property names, such as valor1 or id_subfuncao. It is
     * a non-static inner class, so each instance is tied to the report object that created it.
     */
    public class Tabela {

        private String funcao;
        private String subfuncao;
        private String id_funcao;
        private String id_subfuncao;
        private double valor1;
        private double valor2;
        private double valor3;

        public Tabela() {
        }

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public String getId_funcao() {
            return id_funcao;
        }

        public void setId_funcao(String id_funcao) {
            this.id_funcao = id_funcao;
        }

        public String getId_subfuncao() {
            return id_subfuncao;
        }

        public void setId_subfuncao(String id_subfuncao) {
            this.id_subfuncao = id_subfuncao;
        }

        public double getValor1() {
            return valor1;
        }

        public void setValor1(double valor1) {
            this.valor1 = valor1;
        }

        public double getValor2() {
            return valor2;
        }

        public void setValor2(double valor2) {
            this.valor2 = valor2;
        }
        
        public double getValor3() {
            return valor3;
        }

        public void setValor3(double valor3) {
            this.valor3 = valor3;
        }
        
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * Must be called before exibirRelatorio, which reads the flag only once the report has been
     * filled.
     */
    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
