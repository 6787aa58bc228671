/*
 * Builds a SIOPE consolidated-administration expense report and either shows it in a JasperReports
 * viewer or sends it straight to the printer. A constructor stores the filters (organ ids,
 * bimester or date range, subfunction, resource) and opens a progress dialog. After that,
 * exibirRelatorio must be called. It calls getDados, which pulls expense rows from
 * RptSiopeCSV_2018.getDadosDespesaNovo and turns each one into a Despesa bean in
 * setarListaDeObjetos, looking up names in CONTABIL_DESPESA, CONTABIL_SUBFUNCAO_SIOPE and
 * CONTABIL_RECURSO. It then reads the organ header, fills the parameters, picks one of two
 * compiled templates and disposes the shared progress dialog.
 */
package relatorio.siope;

import componente.Acesso;
import componente.Util;

import comum.FuncaoSiope;

import contabil.Global;
import contabil.siope.RptSiopeCSV_2018;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Each instance serves one report request: the constructor fixes the filters, and the shared
 * progress dialog is created there and disposed by exibirRelatorio or by a failing getDados.
 */
public class RptAdministracaoConsolidadaDespesa_2019 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    /**
     * Organ id list pasted as-is into "ID_ORGAO in (...)" and also handed to RptSiopeCSV_2018, so
     * it must already be in SQL list form, e.g. "1,2".
     */
    private String orgao = "";
    private final String cmd = "";
    /**
     * True opens a JasperViewer; false prints directly without a dialog.
     */
    private Boolean ver_tela = true;
    private final String where = "";
    /**
     * Date forms of the period, used only to build the period label when periodo is true; the
     * String constructor fills them only in that case.
     */
    private Date data1 = null;
    private Date data2 = null;
    /**
     * String forms of the period handed unchanged to RptSiopeCSV_2018; only the String constructor
     * sets them, so the deprecated constructors pass null.
     */
    private String data_inicial = null;
    private String data_final = null;
    private double vl_empenhada = 0.00;
    private double vl_liquidada = 0.00;
    private double vl_paga = 0.00;
    private double sumVal5;
    /**
     * bim2 is the last month of the bimester (2, 4, ..., 12) and drives both the month name and
     * the cumulative label; bim1 is only stored.
     */
    private int bim1, bim2;
    /**
     * Year used for the expense-name lookups: the year of data2 when periodo is true, otherwise
     * Global.exercicio. exercicio1 is always one more, e.g. 2019 gives 2020.
     */
    private int exercicio;
    private int exercicio1;
    private boolean periodo;
    private String observacao = "";
    /**
     * Either the literal "Todas" or a SIOPE subfunction code; it chooses the title, the template
     * and whether resource names are filled.
     */
    private String subfuncao;
    /**
     * Shown only in the report subtitle as "Recurso " plus this value.
     */
    private String recurso;

    /**
     * Older form: the year always comes from Global.exercicio, and subfuncao, recurso and the
     * String dates stay unset.
     */
    @Deprecated
    public RptAdministracaoConsolidadaDespesa_2019(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo) {

        this.acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.exercicio = Global.exercicio;
        this.periodo = periodo;

        // The dialog is shown at once, and update(getGraphics()) paints it synchronously so it is
        // visible before the blocking queries start.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    @Deprecated
    public RptAdministracaoConsolidadaDespesa_2019(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo, String subfuncao, String recurso) {

        this.acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.recurso = recurso;
        this.periodo = periodo;

        // With a date range, the year is taken from the end date, so a range ending in another
        // year looks up names in that year.
        if (this.periodo) {
            this.exercicio = Util.getAno(data2);
        } else {
            this.exercicio = Global.exercicio;
        }

        this.subfuncao = subfuncao;
        this.exercicio1 = this.exercicio + 1;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Current form: dates arrive as strings. They are parsed to Date only for a period report;
     * otherwise data1 and data2 remain null.
     */
    public RptAdministracaoConsolidadaDespesa_2019(Dialog dlg, Acesso a, String orgao, Boolean visualizar, int bim1, int bim2, String data1, String data2, boolean periodo, String subfuncao, String recurso) {

        this.acesso = a;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data_inicial = data1;
        this.data_final = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.recurso = recurso;
        this.periodo = periodo;
        if (this.periodo) {//Caso seja relatório por período, o exercício deverá ser aquele informado nas datas
            this.data1 = Util.extrairDate(data1);
            this.data2 = Util.extrairDate(data2);
            this.exercicio = Util.getAno(Util.extrairDate(data2));
        } else {
            this.exercicio = Global.exercicio;
        }
        this.subfuncao = subfuncao;
        this.exercicio1 = this.exercicio + 1;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Order matters: getDados runs first, which hides the progress dialog and disposes it if
     * loading fails. Then come the organ header, title, parameters, fill, display or print, and
     * finally dispose.
     */
    public void exibirRelatorio() throws Exception {

        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        String orgao = "";
        byte[] brasao_bytes = null;

        List dados = getDados();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";

        usuario_data += Util.parseSqlToBrDate(new Date());

        // Only the first returned row is read, so when orgao lists several ids the header shows
        // whichever organ the database returns first.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n"
                + "from CONTABIL_ORGAO where ID_ORGAO in (" + this.orgao + ")";
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no image bytes the icon holds no image, so the "logo" parameter receives null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String titulo = "";
        String subtitulo = "";

        // A specific subfunction gets its name in the title through the String overload of
        // getNomeSubFuncao, which may append a CRECHE or PRÉ-ESCOLA suffix.
        if (!subfuncao.equals("Todas")) {
            titulo = "SIOPE - Administração Consolidada - " + getNomeSubFuncao(subfuncao);
        } else {
            titulo = "SIOPE - Administração Consolidada - Agrupado por Subfunção";
        }

        subtitulo = "Recurso " + this.recurso;

        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        // Header years come from Global.exercicio, even when periodo has taken this.exercicio from
        // data2.
        parametros.put("exercicio", Util.extrairStr(Global.exercicio));
        parametros.put("exercicio1", Util.extrairStr(Global.exercicio + 1));
        // This month name is a placeholder; "mes" is overwritten below by either the period text
        // or the cumulative bimester label.
        parametros.put("mes", getMes(bim2) );
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("orgao", orgao);
        parametros.put("titulo", titulo);
        parametros.put("subtitulo", subtitulo);

        String nome_bim = "";

        parametros.put("observacao", observacao);

        // Maps the closing month to a cumulative label, e.g. 6 gives "JANEIRO A JUNHO <year>/ 3º
        // BIMESTRE". Any other value leaves the label empty.
        switch (bim2) {
            case 2:
                nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/ 1º BIMESTRE";
                break;
            case 4:
                nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/ 2º BIMESTRE ";
                break;
            case 6:
                nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/ 3º BIMESTRE ";
                break;
            case 8:
                nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/ 4º BIMESTRE ";
                break;
            case 10:
                nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/ 5º BIMESTRE ";
                break;
            case 12:
                nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/ 6º BIMESTRE ";
                break;
        }

        // For a period report the label becomes the two dates formatted by Util.parseSqlToBrDate
        // and joined by " a ".
        if (this.periodo) {
            parametros.put("mes", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
        } else {
            parametros.put("mes", nome_bim);
        }

        parametros.put("ano", Global.exercicio);
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));

        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }

        try {
            JasperPrint impressao;
            // "Todas" uses the template grouped by resource and subfunction, which matches
            // setarListaDeObjetos filling the recurso field only in that case.
            if (this.subfuncao.equals("Todas")) {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/adm_consolidada_siope_recurso_subfuncao_2019.jasper"), parametros, ds);
            } else {
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/adm_consolidada_siope_subfuncao_2019.jasper"), parametros, ds);
            }

            if (ver_tela) {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; in the viewer branch it stays
                // until the dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (JRException e) {
            // Only JRException is handled here: the user sees an error dialog and execution still
            // reaches the dispose.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Returns the name of the closing month for an even bimester end (2 gives "Fevereiro", 12
     * gives "Dezembro"), and an empty string otherwise.
     */
    private String getMes(int bim) {
        String mes = "";
        if (bim == 2) {
            mes = "Fevereiro";
        }
        if (bim == 4) {
            mes = "Abril";
        }
        if (bim == 6) {
            mes = "Junho";
        }
        if (bim == 8) {
            mes = "Agosto";
        }
        if (bim == 10) {
            mes = "Outubro";
        }
        if (bim == 12) {
            mes = "Dezembro";
        }
        return mes;
    }

    /**
     * Prefix match through LIKE, returning the first row's name or "" when nothing matches or the
     * query fails. Example: element 319011 searches for IDs starting with "319011" in the given
     * year.
     */
    public String getNomeDespesa(int id_despesa, int exercicio) {
        String sql = "SELECT NOME FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE '" + id_despesa + "%' AND ID_EXERCICIO = " + exercicio;
        String nome = "";

        try {
            ResultSet rs = this.acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString("NOME");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Same prefix lookup keyed by the full code string; setarListaDeObjetos uses it for the row's
     * own name.
     */
    public String getNomeDespesa(String id_despesa, int exercicio) {
        String sql = "SELECT NOME FROM CONTABIL_DESPESA WHERE ID_DESPESA LIKE '" + id_despesa + "%' AND ID_EXERCICIO = " + exercicio;
        String nome = "";

        try {
            ResultSet rs = this.acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString("NOME");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Parses the first three characters as the subfunction number and looks it up under function
     * 12. Returns null when no row matches. A code shorter than three characters throws before the
     * try block.
     */
    private String getNomeSubFuncao(String codigo) {
        String nome = null;

        int cod = Util.extrairInteiro(codigo.substring(0, 3));

        String sql = "SELECT SU.NOME FROM CONTABIL_FUNCAO SU \n"
                + "INNER JOIN CONTABIL_FUNCAO FU ON FU.ID_REGFUNCAO = SU.ID_PARENTE\n"
                + "WHERE SU.ID_FUNCAO = " + cod + "\n"
                + "AND FU.ID_FUNCAO = 12";

        String check = "";

        try {

            ResultSet rs = acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString("NOME");
                // Subfunction 365 is split: a code containing "P", such as "365P", gets " -
                // PRÉ-ESCOLA"; any other gets " - CRECHE".
                if (cod == 365) {
                    if (codigo.contains("P")) {
                        nome += " - PRÉ-ESCOLA";
                    } else {
                        nome += " - CRECHE";
                    }
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }
    
    /**
     * Builds an id-to-name map of SIOPE subfunctions: all of them, or only the selected one when
     * subfuncao is not "Todas". LinkedHashMap keeps the ORDER BY order, and a query error yields
     * whatever was read so far.
     */
    private Map<String,String> getMapa() {
        Map<String,String> mapa = new LinkedHashMap<String,String>();
        
        String sqlSubfuncao = "SELECT distinct CS.ID_SUBFUNCAO_SIOPE, CS.NOME FROM CONTABIL_SUBFUNCAO_SIOPE CS";
        String filtro = "";
        String order = "\nORDER BY CS.ID_SUBFUNCAO_SIOPE";
        
        if (!subfuncao.equals("Todas")) {
            filtro = "\nWHERE CS.ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(subfuncao);
        }
        try {
                ResultSet rs = acesso.createStatement().executeQuery(sqlSubfuncao + filtro + order);

                while (rs.next()) {

                    mapa.put(rs.getString(1), rs.getString(2));

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        return mapa;
    }
    
    /**
     * Returns raw Despesa beans for JRBeanCollectionDataSource. No subfunction filtering happens
     * here; the selection only decides whether resource names are filled.
     */
    public List getDados() throws Exception {

        List<RptSiopeCSV_2018.TabelaDespesas> dados = new ArrayList<>();
        List lista = new ArrayList<>();
        
        int progresso = 0;

        // Hidden before the heavy work starts; the same dialog object is passed to
        // RptSiopeCSV_2018.
        progress.setVisible(false);

        RptSiopeCSV_2018 siope = new RptSiopeCSV_2018(acesso, orgao, data_inicial, data_final, progress, bim2, false, false);

        new FuncaoSiope(acesso);

        try {
            dados = siope.getDadosDespesaNovo();

        } catch (Exception ex) {
            ex.printStackTrace();
            progress.dispose();
            throw ex;
        }

        // A null result yields an empty list, which still produces a report with no detail rows.
        if (dados != null) {

            if (subfuncao.equals("Todas")) {
                setarListaDeObjetos(lista, dados, true);
            } else {
                setarListaDeObjetos(lista, dados, false);
            }

        }

        return lista;
    }

    /**
     * Numeric variant of the SIOPE subfunction name lookup; returns "" when the id is absent or
     * the query fails.
     */
    public String getNomeSubFuncao(int subFuncao) {
        String funcao = "";

        String sql = "SELECT NOME FROM CONTABIL_SUBFUNCAO_SIOPE WHERE ID_SUBFUNCAO_SIOPE = " + subFuncao;
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {
                funcao = rs.getString("NOME");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return funcao;
    }

    /**
     * Converts each source row into a Despesa and runs several name queries per row. The boolean
     * parameter shadows the recurso field and only switches resource-name filling on.
     */
    public void setarListaDeObjetos(List lista, List<RptSiopeCSV_2018.TabelaDespesas> dados, boolean recurso) {

        for (int d = 0; d < dados.size(); d++) {
            String subfuncao_siope = this.getNomeFuncaoSiope(dados.get(d).getSubfuncaoSiope());
            // This local shadows the subfuncao field: it is the row's SIOPE code, while
            // subfuncao_siope above is its display name.
            String subfuncao = dados.get(d).getSubfuncaoSiope();

            Despesa row = new Despesa();
            row.setIdDespesa(dados.get(d).getCodigo());
            if (row.getIdDespesa().startsWith("31901101")) {
                System.out.println("Test");
            }
            row.setNome(getNomeDespesa(row.getIdDespesa(), this.exercicio));
            // Element is the first six characters of the expense code, e.g. "31901101..." gives
            // "319011". A code shorter than six characters throws here.
            row.setElemento(dados.get(d).getCodigo().substring(0, 6));
            row.setNome_elemento(this.getNomeDespesa(Util.extrairInteiro(row.getElemento()), exercicio).toUpperCase());
            row.setSubfuncao(subfuncao_siope);
            row.setEmpenhada(dados.get(d).getDesp_empenhadas());
            row.setLiquidada(dados.get(d).getDesp_liquidadas());
            row.setPaga(dados.get(d).getDesp_pagas());

            if (recurso) {
                if (dados.get(d).getRecurso() == null) {
                    System.out.println("Teste");
                }
                row.setRecurso(getNomeRecurso(dados.get(d).getRecurso()));
            }

            // FUN subfunction rows with personnel codes (starting "31") are split by the source's
            // isOutros flag: flagged rows get outros = 1 and the OUTROS (40%) suffix, and the rest
            // get MAGISTÉRIO (60%).
            if (subfuncao != null) {
                if (subfuncao.contains("FUN")) {
                    if (row.getIdDespesa().startsWith("31")) {
                        if (dados.get(d).isOutros()) {//Se for elemento "OUTROS", marca a linha como outros
                            row.setOutros(1);
                            row.setSubfuncao(row.getSubfuncao() + " - OUTROS (40%)");
                        } else {
                            row.setSubfuncao(row.getSubfuncao() + " - MAGISTÉRIO (60%)");
                        }
                    }
                }
            }

            System.out.println("Subfuncao = " + row.getSubfuncao());

            // Rows not marked as budgeted carry 0 for updated and initial allocation instead of
            // null.
            if (dados.get(d).isOrcada()) {
                row.setDotacao_atualizada(dados.get(d).getDotacao_atualizada());
                row.setOrcada(dados.get(d).getDesp_orcadas());
            } else {
                row.setDotacao_atualizada(0.);
                row.setOrcada(0.);
            }
            lista.add(row);
        }

    }

    /**
     * Right-pads the resource code with zeros to nine characters before the exact-match lookup,
     * e.g. "01" becomes "010000000". Longer codes pass unchanged, and null returns "".
     */
    private String getNomeRecurso(String recurso) {
        String nome = "";
        if (recurso == null) {
            return nome;
        }
        while (recurso.length() < 9) {
            recurso += "0";
        }

        String sql = "SELECT NOME FROM CONTABIL_RECURSO WHERE ID_RECURSO = " + Util.quotarStr(recurso) + "\nORDER BY ID_RECURSO";

        try {
            ResultSet rs = this.acesso.createStatement().executeQuery(sql);
            if (rs.next()) {
                nome = rs.getString("NOME");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nome;
    }

    /**
     * Looks up a SIOPE subfunction name by quoted code; returns "" when the code is absent or the
     * query fails.
     */
    public String getNomeFuncaoSiope(String subFuncao) {
        String funcao = "";

        String sql = "SELECT NOME FROM CONTABIL_SUBFUNCAO_SIOPE WHERE ID_SUBFUNCAO_SIOPE = " + Util.quotarStr(subFuncao);
        
        try {
            ResultSet rs = acesso.createStatement().executeQuery(sql);

            if (rs.next()) {
                funcao = rs.getString("NOME");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return funcao;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so property names such as
     * nome_elemento and dotacao_atualizada must match the template's field names. It is an inner
     * class, so each instance belongs to a report object.
     */
    public class Despesa {

        private String idDespesa;
        private String elemento;
        private String nome;
        private String nome_elemento;
        private Double dotacao_atualizada;
        private Double empenhada;
        private Double liquidada;
        private Double paga;
        private Double orcada;
        private String subfuncao;
        private String recurso;
        /**
         * 1 marks an OUTROS personnel row; every other row keeps the default 0.
         */
        private int outros;

        public String getIdDespesa() {
            return idDespesa;
        }

        public void setIdDespesa(String idDespesa) {
            this.idDespesa = idDespesa;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public Double getDotacao_atualizada() {
            return dotacao_atualizada;
        }

        public void setDotacao_atualizada(Double dotacao_atualizada) {
            this.dotacao_atualizada = dotacao_atualizada;
        }

        public Double getEmpenhada() {
            return empenhada;
        }

        public void setEmpenhada(Double empenhada) {
            this.empenhada = empenhada;
        }

        public Double getLiquidada() {
            return liquidada;
        }

        public void setLiquidada(Double liquidada) {
            this.liquidada = liquidada;
        }

        public Double getPaga() {
            return paga;
        }

        public void setPaga(Double paga) {
            this.paga = paga;
        }

        public Double getOrcada() {
            return orcada;
        }

        public void setOrcada(Double orcada) {
            this.orcada = orcada;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public String getElemento() {
            return elemento;
        }

        public void setElemento(String elemento) {
            this.elemento = elemento;
        }

        public String getNome_elemento() {
            return nome_elemento;
        }

        public void setNome_elemento(String nome_elemento) {
            this.nome_elemento = nome_elemento;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }

        public int getOutros() {
            return outros;
        }

        public void setOutros(int outros) {
            this.outros = outros;
        }

        @Override
        public String toString() {
            return "Despesa\n"
                    + "{"
                    + "idDespesa=" + idDespesa
                    + ", elemento=" + elemento
                    + ", nome=" + nome
                    + ", nome_elemento=" + nome_elemento
                    + ", dotacao_atualizada=" + dotacao_atualizada
                    + ", empenhada=" + empenhada
                    + ", liquidada=" + liquidada
                    + ", paga=" + paga
                    + ", orcada=" + orcada
                    + ", subfuncao=" + subfuncao
                    + ", recurso=" + recurso
                    + '}';
        }
    }

}
