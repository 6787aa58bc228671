/*
 * Builds a revenue balance report, fills it into a JasperReports template, and then either shows
 * it in a viewer or sends it straight to the printer. A constructor stores the filters and opens a
 * progress dialog. exibirRelatorio then calls getRelatorio, which reads the ficha rows and, for
 * each row, calls getReceita three times plus getExcesso and getRedutores to fill one Tabela bean.
 * Afterwards the orgao header and the signatures are read and the beans go to
 * "/rpt/balancetereceita.jasper". The periodo flag picks, in every amount query, between
 * date-range filters (data_inicial/data_final) and month filters (mes).
 */
package relatorio.balancete;

import componente.Acesso;
import componente.EddyDataSource;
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

public class RptBalanceteReceita {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    /**
     * Month number compared with EXTRACT(MONTH FROM DATA) and with the MES column. It is also
     * passed to Funcao.inserirRelatorioTransp whether or not periodo is set.
     */
    private int mes;
    private String exercicio;
    private String titulo;
    private String orgao;
    /**
     * Placed verbatim inside "FH.ID_ORGAO IN (...)", so it must be a comma-separated list of orgao
     * ids that is valid in SQL.
     */
    private String where;
    private Boolean ver_tela = true;
    private Date data_inicial, data_final;
    /**
     * Stays false in the first constructor, which leaves both dates null, so only the month
     * filters are used there.
     */
    private Boolean periodo = false;
    private String and;
    /**
     * Appended verbatim right after the IN (...) clause, so a non-empty value must begin with its
     * own connective, such as " AND ...". An empty string adds no filter, and null is not accepted
     * because equals is called on it.
     */
    private String condicao_elemento = "";
    private Boolean enviarTransp;

    /**
     * Construtor RptBalanceteReceita.
     * 
     * @param dlg Dialog de onde chamou.
     * @param a Acesso ao banco de dados. 
     * @param visualizar Se deve ser exibido na tela.
     * @param mes Mês de referência do relatório.
     * @param exercicio Exercicio do relatório.
     * @param titulo Título do relatório.
     * @param where Cláusula where com os filtros do relatório.
     * @param condicao_elemento Condição de inclusão por elemento.
     */
    public RptBalanceteReceita(Dialog dlg, Acesso a, Boolean visualizar,int mes, String exercicio, String titulo, String where, String condicao_elemento) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.condicao_elemento = condicao_elemento;
        // The dialog opens before any query runs; getRelatorio advances it, and exibirRelatorio
        // hides or disposes it, so each instance expects exibirRelatorio to follow construction.
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the label is visible before the blocking queries start.
        progress.update(progress.getGraphics());
    }

    /**
     * data1 and data2 are parsed by Util.parseBrStrToDate. When periodo is true, these dates
     * replace mes in the getReceita, getExcesso and getRedutores filters.
     */
    public RptBalanceteReceita(Dialog dlg, Acesso a, Boolean visualizar,int mes, String exercicio, String titulo, String where, String data1,String data2,boolean periodo,String condicao_elemento) {
        acesso = a;
        ver_tela = visualizar;
        this.mes = mes;
        this.exercicio = exercicio;
        this.titulo = titulo;
        this.where = where;
        this.periodo = periodo;
        this.data_inicial = Util.parseBrStrToDate(data1);
        this.data_final = Util.parseBrStrToDate(data2);
        this.condicao_elemento = condicao_elemento;
        System.out.println(Util.parseSqlDate(data_inicial));
        System.out.println(Util.parseSqlDate(data_final));
        progress = new DlgProgresso(dlg,0,0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Exibe o relatório.
     */
    public void exibirRelatorio() {
        InputStream gif_data = null;
        String cidade = null;
        String estado = null;
        String setor = null;
        String nome_orgao = null;
        // The data list is built before the header queries, so the progress bar moves during the
        // long per-row phase.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO " +
                     "FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first CONTABIL_ORGAO row is read. If it is missing or reading fails, the
            // header values stay null, a message is printed, and the report is still filled with
            // those nulls.
            qry.next();
            nome_orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        // The logo parameter is added only when BRASAO returned bytes.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        String subtitulo = "";
        // With periodo the subtitle shows both dates as Brazilian dates. Otherwise it joins titulo
        // and exercicio, so titulo "MARÇO" gives "REFERÊNCIA: MARÇO/" followed by the exercicio
        // string.
        if (periodo) {
            subtitulo = "PERIODO: "+Util.parseSqlToBrDate(data_inicial)+" à "+Util.parseSqlToBrDate(data_final);
        }
        else {
            subtitulo = "REFERÊNCIA: " + titulo + "/" + exercicio;
        }


        Map parametros = new HashMap();
        parametros.put("subtitulo", subtitulo);
        parametros.put("municipio", cidade);
        if (brasao_bytes != null) {
            parametros.put("logo", brasao.getImage());
        }
        parametros.put("orgao", nome_orgao);
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("estado", estado);
        parametros.put("setor", setor);
        // Taken from Global.exercicio rather than the exercicio field, so the two can differ if
        // the caller passed another year.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // Obtendo assinaturas
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3 " +
              "FROM EXERCICIO " +
              "WHERE ID_EXERCICIO = "+Global.exercicio;
        // The three name/role signature pairs come from the EXERCICIO row of Global.exercicio and
        // map one-to-one onto the report parameters below.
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

         if (brasao_bytes != null)
             parametros.put("img",gif_data);
        JasperPrint impressao = null;
        try {
            // The compiled template is loaded from the classpath; fillReport combines the
            // parameter map with the bean list.
            InputStream input = getClass().getResourceAsStream("/rpt/balancetereceita.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            // When enabled, the filled print is also stored through Funcao.inserirRelatorioTransp
            // with the exercicio as an integer, mes, the current orgao, the constant 14 and the
            // user name.
            if (getEnviarTransp())
               Funcao.inserirRelatorioTransp(acesso, impressao, Util.extrairInteiro(exercicio), mes,
                           Global.Orgao.id, 14, Global.Usuario.nome);
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                // The progress dialog is hidden before printing, and printReport(..., false)
                // prints without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure while loading, filling, storing or showing ends here, and the dialog
            // below is disposed in both outcomes.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Monta a lista com os dados do relatório.
     * @return List<Tabela> Lista com os dados.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // D is the ficha's own receita, and C is its ancestor five ID_PARENTE levels up. Because
        // the joins are inner joins, fichas without a full chain of ancestors do not appear. The
        // sort groups rows by orgao, then by C and D.
        String sql = "SELECT FH.ID_FICHA, C.ID_RECEITA, C.NOME, D.ID_RECEITA, D.NOME, FH.VL_ORCADA, FH.ID_ORGAO, O.NOME\n" +
                     "FROM CONTABIL_FICHA_RECEITA FH\n" +
                     "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                     "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = F.ID_PARENTE\n" +
                     "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = FH.ID_ORGAO\n" +
                     "WHERE FH.ID_EXERCICIO = "+exercicio+" AND FH.ID_ORGAO IN ("+where+")";
        if (!condicao_elemento.equals(""))
            sql += condicao_elemento;
        sql += "\nORDER BY FH.ID_ORGAO, C.ID_RECEITA, D.ID_RECEITA, FH.ID_FICHA";
        System.out.print(sql);
        Vector qry = this.acesso.getMatrizPura(sql);
        // With N rows the maximum is N-1, matching the last index i. For an empty result the loop
        // does not run and an empty list is returned.
        progress.setMaxProgress(qry.size()-1);
        double vl_diferenca,vl_anterior,vl_acumulado,vl_redutores,vl_excesso;
        for (int i=0;i<qry.size();i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) qry.get(i);

            Tabela tab = new Tabela();
            // The orgao code is masked as ##.##.## and followed by the orgao name; both receita
            // columns use the ####.##.##.### mask.
            tab.setId_orgao(Util.mascarar("##.##.##", Util.extrairStr(itm[6]))+" "+Util.extrairStr(itm[7]));
            tab.setFicha(Util.extrairInteiro(itm[0]));
            tab.setSubcategoria(Util.mascarar("####.##.##.###", Util.extrairStr(itm[1]))+" "+Util.extrairStr(itm[2]));
            tab.setSubcategoria_id(Util.mascarar("####.##.##.###", Util.extrairStr(itm[1])));
            tab.setReceita(Util.mascarar("####.##.##.###", Util.extrairStr(itm[3]))+" "+Util.extrairStr(itm[4]));
            tab.setOrcada(Util.extrairDouble(itm[5]));
            // Each row triggers five further queries: getReceita with status 0 (the month or
            // period), 1 (up to its end) and 2 (before its start), then getExcesso and
            // getRedutores.
            tab.setMes(Util.extrairDouble(getReceita(Util.extrairStr(itm[0]),0,Util.extrairStr(itm[6]))));
            vl_acumulado = getReceita(Util.extrairStr(itm[0]),1,Util.extrairStr(itm[6]));
            vl_excesso   = getExcesso(Util.extrairStr(itm[0]),Util.extrairStr(itm[6]));
            vl_redutores  = getRedutores(Util.extrairStr(itm[0]),Util.extrairStr(itm[6]));
            vl_anterior   = getReceita(Util.extrairStr(itm[0]),2,Util.extrairStr(itm[6]));
            // Difference between the collected amount and the updated forecast. For example,
            // orcada 1000, excesso 200 and acumulado 900 give 900 - 1200 = -300.
            vl_diferenca = vl_acumulado - (Util.extrairDouble(itm[5])+ vl_excesso);
            tab.setAnterior(vl_anterior);
            // Net adjustment: excesso 200 and redutores 50 give 150.
            tab.setAjuste(vl_excesso-vl_redutores);
            tab.setAcumulada(vl_acumulado);
            tab.setDiferenca(vl_diferenca);
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Sums REO and ROA entries of CONTABIL_LANCTO_RECEITA for one ficha and orgao in the
     * exercicio, with a window chosen by status. Any status other than 0, 1 or 2 adds no date
     * condition and so sums the whole exercicio.
     */
    public double getReceita(String idFicha,int status,String idOrgao) {
        String condicao = "";

        // With mes 3: status 0 keeps month 3, status 1 keeps months up to 3, and status 2 keeps
        // months 1 and 2. In periodo mode BETWEEN includes both end dates, and status 2 ends just
        // before data_inicial.
        if (status == 0) {
            if (periodo)
               condicao = " AND DATA BETWEEN "+Util.parseSqlDate(data_inicial) + " AND " + Util.parseSqlDate(data_final);
            else
               condicao = " AND EXTRACT(MONTH FROM DATA) = "+mes;

        }
        else if (status == 1) {
            if (periodo)
               condicao = " AND DATA <= " + Util.parseSqlDate(data_final);
            else
               condicao = " AND EXTRACT(MONTH FROM DATA) <= "+mes;
        }
        else if (status == 2) {
            if (periodo)
               condicao = " AND DATA < "+Util.parseSqlDate(data_inicial);
            else
               condicao = " AND EXTRACT(MONTH FROM DATA) < "+mes;
        }

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_LANCTO_RECEITA" +
                     " WHERE TIPO IN ('REO', 'ROA')" +
                     " AND ID_ORGAO = "+Util.quotarStr(idOrgao)+
                     " AND ID_EXERCICIO = "+exercicio+
                     " AND ID_FICHA = "+idFicha+
                     condicao;
        System.out.println("\n"+sql);
        Vector qry = this.acesso.getMatrizPura(sql);
        // SUM always yields exactly one row, so index 0 exists even when no entry matches.
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }
    
    /**
     * Sums CONTABIL_EXCESSO up to the end of the month or period with no lower bound, the same
     * window as getReceita status 1.
     */
    public double getExcesso(String idFicha,String idOrgao) {
        String condicao = "";
        if (periodo)
           condicao = " AND DATA <= "+Util.parseSqlDate(data_final);
        else
           condicao = " AND EXTRACT(MONTH FROM DATA) <= "+mes;

        String sql = "SELECT SUM(VALOR) FROM CONTABIL_EXCESSO" +
                     " WHERE ID_ORGAO = "+Util.quotarStr(idOrgao)+" AND" +
                     " ID_EXERCICIO = "+exercicio+" AND" +
                     " ID_FICHA = "+idFicha +
                     condicao;
        
        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * CONTABIL_PREVISAO_RECEITA is filtered by its MES column, limited to ESPECIE 'R', and summed
     * up to the report's last month.
     */
    public double getRedutores(String idFicha,String idOrgao) {
        String condicao;
        if (periodo)
           condicao = " AND MES <= "+(data_final.getMonth()+1);
        else
           condicao = " AND MES <= "+mes;
        String sql = "SELECT SUM(VALOR)\n" +
                     "FROM CONTABIL_PREVISAO_RECEITA\n" +
                     "WHERE ID_EXERCICIO = "+exercicio+"\n" +
                     "AND ID_FICHA = "+idFicha+"\n"+
                     "AND ID_ORGAO = "+idOrgao+"\n"+
                     "AND ESPECIE = 'R'"+
                     condicao;
        Vector qry = this.acesso.getMatrizPura(sql);
        Object[] lin = (Object[]) qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads its properties through the
     * getters, so their names must match the template's fields.
     */
    public class Tabela {
        private int ficha;
        private String receita;
        private String subcategoria;
        /**
         * Holds only the masked code, while subcategoria holds the masked code followed by the
         * name.
         */
        private String subcategoria_id;
        private double orcada;
        /**
         * An amount for the month or period, taken from getReceita status 0, not a month number.
         */
        private double mes;
        private double acumulada;
        private double anterior;
        private double diferenca;
        /**
         * Set to excesso minus redutores in getRelatorio.
         */
        private double ajuste;
        private String id_orgao;

        /**
         * @return the ficha
         */
        public int getFicha() {
            return ficha;
        }

        /**
         * @param ficha the ficha to set
         */
        public void setFicha(int ficha) {
            this.ficha = ficha;
        }

        /**
         * @return the receita
         */
        public String getReceita() {
            return receita;
        }

        /**
         * @param receita the receita to set
         */
        public void setReceita(String receita) {
            this.receita = receita;
        }

        /**
         * @return the subcategoria
         */
        public String getSubcategoria() {
            return subcategoria;
        }

        /**
         * @param subcategoria the subcategoria to set
         */
        public void setSubcategoria(String subcategoria) {
            this.subcategoria = subcategoria;
        }

        /**
         * @return the subcategoria_id
         */
        public String getSubcategoria_id() {
            return subcategoria_id;
        }

        /**
         * @param subcategoria_id the subcategoria_id to set
         */
        public void setSubcategoria_id(String subcategoria_id) {
            this.subcategoria_id = subcategoria_id;
        }

        /**
         * @return the orcada
         */
        public double getOrcada() {
            return orcada;
        }

        /**
         * @param orcada the orcada to set
         */
        public void setOrcada(double orcada) {
            this.orcada = orcada;
        }

        /**
         * @return the mes
         */
        public double getMes() {
            return mes;
        }

        /**
         * @param mes the mes to set
         */
        public void setMes(double mes) {
            this.mes = mes;
        }

        /**
         * @return the acumulada
         */
        public double getAcumulada() {
            return acumulada;
        }

        /**
         * @param acumulada the acumulada to set
         */
        public void setAcumulada(double acumulada) {
            this.acumulada = acumulada;
        }

        /**
         * @return the diferenca
         */
        public double getDiferenca() {
            return diferenca;
        }

        /**
         * @param diferenca the diferenca to set
         */
        public void setDiferenca(double diferenca) {
            this.diferenca = diferenca;
        }

        /**
         * @return the anterior
         */
        public double getAnterior() {
            return anterior;
        }

        /**
         * @param anterior the anterior to set
         */
        public void setAnterior(double anterior) {
            this.anterior = anterior;
        }

        /**
         * @return the id_orgao
         */
        public String getId_orgao() {
            return id_orgao;
        }

        /**
         * @param id_orgao the id_orgao to set
         */
        public void setId_orgao(String id_orgao) {
            this.id_orgao = id_orgao;
        }

        /**
         * @return the ajuste
         */
        public double getAjuste() {
            return ajuste;
        }

        /**
         * @param ajuste the ajuste to set
         */
        public void setAjuste(double ajuste) {
            this.ajuste = ajuste;
        }

    }

    /**
     * @return the enviarTransp
     */
    public Boolean getEnviarTransp() {
        // Read by exibirRelatorio after filling, to decide whether the print is also passed to
        // Funcao.inserirRelatorioTransp.
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(Boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }

}
