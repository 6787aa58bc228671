/*
 * Builds a revenue report for the current exercise, broken down by seven displayed levels of a
 * revenue account hierarchy, for the orgaos in a caller-supplied SQL IN list. The constructor
 * opens a progress dialog. exibirRelatorio calls getDados, which runs one grouped query and turns
 * each leaf-account row into a Receita bean with running totals per level. It then reads the
 * emblem, city, state, orgao names and optional signatures as report parameters, fills a compiled
 * Jasper report, and either opens a viewer or prints. The shared progress dialog is advanced by
 * getDados and disposed by exibirRelatorio when it finishes.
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

public class RptAnexoII_receita_2018 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Pasted verbatim into two SQL IN clauses, so it must already be a comma-separated list of
     * valid SQL literals; an empty value produces "IN ()".
     */
    private String where = ""; // lista de orgaos na clausula IN
    private Boolean ver_tela = true;
    /**
     * Defaults to false; it must be set through setEnviarTransp before exibirRelatorio for the
     * filled report to be stored as well.
     */
    private boolean enviarTransp;
    private boolean assinatura = false;    

    /**
     * The progress dialog is shown right away, and update(getGraphics()) paints it synchronously
     * so it is visible before the long query starts.
     */
    public RptAnexoII_receita_2018(Dialog dlg, Acesso a, String condicao, Boolean visualizar, boolean assinatura) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.where = condicao;
        this.assinatura = assinatura;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    // monta o relatorio e o exibe em tela ou envia para impressao
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = "";
        String estado = "";
        // Data is gathered first, so the progress dialog reports the slow revenue query before the
        // lighter orgao and signature queries run.
        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";

        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        byte[] brasao_bytes = null;

        // obtem o brasao, a cidade e o estado do orgao
        String sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        try {
            // The result of next() is ignored; if no orgao row exists, the column reads fail, the
            // exception is caught and logged, and city, state and emblem keep their empty
            // defaults.
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            estado = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // imagem do brasao
        ImageIcon brasao = new ImageIcon();
        // With no emblem bytes the icon holds no image, so the "logo" parameter ends up null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // obtem o nome dos orgaos filtrados
        sql = "SELECT ID_ORGAO, NOME FROM CONTABIL_ORGAO WHERE ID_ORGAO IN (" + where + ")";
        qry = acesso.getQuery(sql);
        String nome_orgao = "";
        try {
            while (qry.next()) {
                // Each orgao contributes one line: its id formatted with the ##.##.## mask, then "
                // - " and the name, ending in a newline, so several orgaos stack vertically in the
                // report.
                nome_orgao = nome_orgao + Util.mascarar("##.##.##", qry.getString(1));
                nome_orgao = nome_orgao + " - " + qry.getString(2) + "\n";
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // insere os parametros do relatorio
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("nome_orgao", nome_orgao);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage()); // imagem do brasao do municipio
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data); // data de emissao do relatorio
        parametros.put("exercicio", String.valueOf(Global.exercicio)); // exercicio
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        if (Global.exibirUsuarioDataRelatorio) {
            parametros.put("setor", Util.parseSqlToBrDate(new Date()) + " - " + Global.Usuario.nome);
        }

        // obtem as assinaturas
        if (this.assinatura) {
            // The columns are read by name below, so their order in the SELECT does not matter.
            sql = "SELECT  CARGO_ASSINA1, CARGO_ASSINA2 , ASSINATURA2 ,CARGO_ASSINA3 , ASSINATURA1 , ASSINATURA3"
                    + " FROM EXERCICIO "
                    + "WHERE ID_EXERCICIO = " + Global.exercicio;
            try {
                // Signatures are read through acesso, like the queries above. On failure they are
                // only logged and the report is still generated without them.
                qry = acesso.getQuery(sql);
                qry.next();
                parametros.put("assinatura1", qry.getString("ASSINATURA1"));
                parametros.put("cargo_assina1", qry.getString("CARGO_ASSINA1"));
                parametros.put("assinatura2", qry.getString("ASSINATURA2"));
                parametros.put("cargo_assina2", qry.getString("CARGO_ASSINA2"));
                parametros.put("assinatura3", qry.getString("ASSINATURA3"));
                parametros.put("cargo_assina3", qry.getString("CARGO_ASSINA3"));
            } catch (Exception e) {
                System.out.println("Falha ao obter assinaturas, " + e);
            }
        } else {
            // When signatures are off, only assinatura1 is put, as null; the other signature and
            // cargo keys stay absent from the map.
            parametros.put("assinatura1", null);
        }

        try {
            // The compiled template is loaded from the classpath. The bean data source resolves
            // report fields through Receita getters by property name, so fields such as categoria
            // or val1 must keep matching getter names.
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/bal_anexoII_receita_2018.jasper"), parametros, ds);

            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "Anexo II - Demonstração da receita por categoria", 51);
                // Storage happens before viewing or printing, so a failure here jumps to the catch
                // block and nothing is displayed.
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, 1, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                // Passing false means closing the viewer does not exit the application; the
                // progress dialog is only disposed after the viewer opens.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing so it does not sit over the print
                // dialogs.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    public List getDados() {
        // The initial maximum of 10 is only a placeholder while the query runs; it is replaced by
        // the row count once the rows arrive.
        progress.setMaxProgress(10);
        progress.getLabel().setText("Recuperando dados da receita, poderá levar alguns minutos.");
        progress.setProgress(2);
        List dados = new ArrayList<Receita>();

        // Each row is one leaf account (level 7) reached from a root C through levels 1 to 7, with
        // the sum of its REO and ROA lancamentos in the current exercise and filtered orgaos.
        // Level 6 (D) is only a join step and is not output. Descending ORDER BY on the seven
        // labels keeps rows of the same branch contiguous, which the accumulation loop below
        // depends on.
        String sql
                = "SELECT C.ID_RECEITA || ' - ' || C.NOME AS CATEGORIA, "
                + "SC.ID_RECEITA || ' - ' || SC.NOME AS SUBCATEGORIA, "
                + "F.ID_RECEITA || ' - ' || F.NOME AS FONTE, "
                + "R.ID_RECEITA || ' - ' || R.NOME AS RUBRICA, "
                + "A.ID_RECEITA || ' - ' || A.NOME AS ALINEA, "
                + "SA.ID_RECEITA || ' - ' || SA.NOME AS SUBALINEA, "
                + "DE.ID_RECEITA || ' - ' || DE.NOME AS TIPO, "
                + "SUM(LR.VALOR) AS VALOR "
                + "FROM CONTABIL_RECEITA C "
                + "INNER JOIN CONTABIL_RECEITA SC ON SC.ID_PARENTE = C.ID_REGRECEITA AND SC.NIVEL = 1\n"
                + "INNER JOIN CONTABIL_RECEITA F ON F.ID_PARENTE = SC.ID_REGRECEITA AND F.NIVEL = 2\n"
                + "INNER JOIN CONTABIL_RECEITA R ON R.ID_PARENTE = F.ID_REGRECEITA AND R.NIVEL = 3\n"
                + "INNER JOIN CONTABIL_RECEITA A ON A.ID_PARENTE = R.ID_REGRECEITA AND A.NIVEL = 4\n"
                + "INNER JOIN CONTABIL_RECEITA SA ON SA.ID_PARENTE = A.ID_REGRECEITA AND SA.NIVEL = 5\n"
                + "INNER JOIN CONTABIL_RECEITA D ON D.ID_PARENTE = SA.ID_REGRECEITA AND D.NIVEL = 6\n"
                + "INNER JOIN CONTABIL_RECEITA DE ON DE.ID_PARENTE = D.ID_REGRECEITA AND DE.NIVEL = 7\n"
                + "LEFT JOIN CONTABIL_FICHA_RECEITA FH ON FH.ID_REGRECEITA = DE.ID_REGRECEITA "
                + "INNER JOIN CONTABIL_LANCTO_RECEITA LR ON LR.ID_FICHA = FH.ID_FICHA AND LR.ID_ORGAO = FH.ID_ORGAO AND LR.ID_EXERCICIO = FH.ID_EXERCICIO\n"
                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio
                + " AND DE.NIVEL = 7 AND FH.ID_ORGAO IN (" + where + ")\n"
                + "AND LR.TIPO IN ('REO', 'ROA')\n"
                + "GROUP BY C.ID_RECEITA, C.NOME,\n"
                + "SC.ID_RECEITA, SC.NOME, \n"
                + "F.ID_RECEITA, F.NOME,\n"
                + "R.ID_RECEITA, R.NOME,\n"
                + "A.ID_RECEITA, A.NOME,\n"
                + "SA.ID_RECEITA, SA.NOME,\n"
                + "DE.ID_RECEITA, DE.NOME\n"
                + "ORDER BY 1 DESC, 2 DESC, 3 DESC, 4 DESC, 5 DESC, 6 DESC, 7 DESC";

        progress.update(progress.getGraphics());

        // Each element is an Object[] for one row: indexes 0 to 6 hold the level labels and 7
        // holds the summed value.
        Vector matriz = acesso.getVector(sql);
        progress.setMaxProgress(matriz.size() - 1);

        // val[k] is the running total for the current label at level k, and u[k] is that label. u
        // starts as null, so the first row always starts a new total at every level.
        double[] val = new double[7];
        String[] u = new String[7];

        // With no lancamentos, a single placeholder row carries a message in categoria and zero
        // values, so the report still has one row to render.
        if (matriz.isEmpty()) {
            Receita row = new Receita();
            row.setCategoria(("NENHUM LANÇAMENTO EFETUADO NO EXERCÍCIO"));
            row.setOrigem((""));
            row.setEspecie((""));
            row.setDesdobramento1((""));
            row.setDesdobramento2((""));
            row.setDesdobramento3((""));
            row.setTipo((""));

            row.setVal1((0.0));
            row.setVal2((0.0));
            row.setVal3((0.0));
            row.setVal4((0.0));
            row.setVal5((0.0));
            row.setVal6((0.0));
            row.setVal7((0.0));
            
            dados.add(0, row);
            return dados;
        }

        progress.getLabel().setText("Preenchendo relatório...");
        progress.setProgress(2);
        progress.update(progress.getGraphics());

        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Receita row = new Receita();
            Object[] itm = (Object[]) matriz.get(i);

            // coluna 0
            if (!itm[0].toString().equals(u[0])) {
                // Each level is compared only with the previous row's label at that same level. A
                // change restarts the total at this row's value; a repeat adds to it.
                val[0] = Util.extrairDouble(itm[7]);
                u[0] = itm[0].toString();
            } else {
                val[0] += Util.extrairDouble(itm[7]);
            }
            // coluna 1
            if (!itm[1].toString().equals(u[1])) {
                val[1] = Util.extrairDouble(itm[7]);
                u[1] = itm[1].toString();
            } else {
                val[1] += Util.extrairDouble(itm[7]);
            }
            // coluna 2
            if (!itm[2].toString().equals(u[2])) {
                val[2] = Util.extrairDouble(itm[7]);
                u[2] = itm[2].toString();
            } else {
                val[2] += Util.extrairDouble(itm[7]);
            }
            // coluna 3
            if (!itm[3].toString().equals(u[3])) {
                val[3] = Util.extrairDouble(itm[7]);
                u[3] = itm[3].toString();
            } else {
                val[3] += Util.extrairDouble(itm[7]);
            }
            // coluna 4
            if (!itm[4].toString().equals(u[4])) {
                val[4] = Util.extrairDouble(itm[7]);
                u[4] = itm[4].toString();
            } else {
                val[4] += Util.extrairDouble(itm[7]);
            }
            
            // coluna 5
            if (!itm[5].toString().equals(u[5])) {
                val[5] = Util.extrairDouble(itm[7]);
                u[5] = itm[5].toString();
            } else {
                val[5] += Util.extrairDouble(itm[7]);
            }
            
            // coluna 6
            if (!itm[6].toString().equals(u[6])) {
                val[6] = Util.extrairDouble(itm[7]);
                u[6] = itm[6].toString();
            } else {
                val[6] += Util.extrairDouble(itm[7]);
            }
            // Each row stores the totals accumulated up to and including itself, not final group
            // totals.
            row.setCategoria(itm[0].toString());
            row.setOrigem(itm[1].toString());
            row.setEspecie(itm[2].toString());
            row.setDesdobramento1(itm[3].toString());
            row.setDesdobramento2(itm[4].toString());
            row.setDesdobramento3(itm[5].toString());
            row.setTipo(itm[6].toString());

            row.setVal1((val[0]));
            row.setVal2((val[1]));
            row.setVal3((val[2]));
            row.setVal4((val[3]));
            row.setVal5((val[4]));
            row.setVal6((val[5]));
            row.setVal7((val[6]));

            // Inserting at index 0 reverses the descending query order. The last-processed row of
            // each group, which holds the full group total, ends up first in the list. Example:
            // category "2 - X" with values 10 then 5, then "1 - Y" with 3, gives rows carrying 10,
            // 15 and 3. The list becomes [3, 15, 10], so the first "2 - X" row shows 15.
            dados.add(0, row);

        }
        return dados;
    }

    /**
     * A JavaBean row for the Jasper data source. It is a non-static inner class, so instances are
     * created from within a report instance.
     */
    public class Receita {

        private String categoria;
        private String origem;
        private String especie;
        private String desdobramento1;
        private String desdobramento2;
        private String desdobramento3;
        private String tipo;

        private String footer = null;
        /**
         * val1 to val7 map to indexes 0 to 6 and hold the accumulated totals for the seven
         * hierarchy levels in the same order as the label fields.
         */
        private final double[] val = new double[7];

        public void setVal1(double val) {
            this.val[0] = val;
        }

        public double getVal1() {
            return val[0];
        }

        public void setVal2(double val) {
            this.val[1] = val;
        }

        public double getVal2() {
            return val[1];
        }
        public void setVal3(double val) {
            this.val[2] = val;
        }

        public double getVal3() {
            return val[2];
        }
        public void setVal4(double val) {
            this.val[3] = val;
        }

        public double getVal4() {
            return val[3];
        }
        public void setVal5(double val) {
            this.val[4] = val;
        }

        public double getVal5() {
            return val[4];
        }
        public void setVal6(double val) {
            this.val[5] = val;
        }

        public double getVal6() {
            return val[5];
        }
        public void setVal7(double val) {
            this.val[6] = val;
        }

        public double getVal7() {
            return val[6];
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getOrigem() {
            return origem;
        }

        public void setOrigem(String origem) {
            this.origem = origem;
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }

        public String getDesdobramento1() {
            return desdobramento1;
        }

        public void setDesdobramento1(String desdobramento1) {
            this.desdobramento1 = desdobramento1;
        }

        public String getDesdobramento2() {
            return desdobramento2;
        }

        public void setDesdobramento2(String desdobramento2) {
            this.desdobramento2 = desdobramento2;
        }
        
        public String getDesdobramento3() {
            return desdobramento3;
        }

        public void setDesdobramento3(String desdobramento3) {
            this.desdobramento3 = desdobramento3;
        }
        
        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
        public String getFooter() {
            return footer;
        }

        public void setFooter(String footer) {
            this.footer = footer;
        }
    }

    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
}
