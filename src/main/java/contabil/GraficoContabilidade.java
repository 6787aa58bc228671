/*
 * Swing panel that lets the user pick one of seven comparative accounting charts from a combo box
 * and, on Visualizar, fills a compiled JasperReports template and shows it in a JasperViewer
 * window. Each chart method opens a connection through acesso.novaTransacao() and reads the
 * current organ's row to build the header parameters. It then runs SQL aggregates over revenue
 * entries, budget sheets, commitments or liquidations to build a list of maps, one per month or
 * per resource. Global.exercicio and Global.Orgao.id are the shared state that scope these
 * queries. SQLException and JRException are caught inside each chart method, and closing removes
 * the panel from its parent before notifying the callback.
 */
package contabil;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.HotkeyPanel;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Extends HotkeyPanel, whose eventoF* hooks are overridden below. Only F12 is given behaviour on
 * this screen.
 */
public class GraficoContabilidade extends HotkeyPanel {

    /**
     * Database access handed in by the caller. Each chart method asks it for its own connection
     * through novaTransacao(), so one chart's queries never share a connection with another's.
     */
    private Acesso acesso;
    /**
     * Listener run after the panel has removed itself in fechar(). It may be null, in which case
     * closing just detaches the panel.
     */
    private Callback callback;

    /**
     * F12 works as the close shortcut, but only while the Fechar button is enabled, so disabling
     * that button also blocks closing from the keyboard.
     */
    @Override
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * F3 has an empty body, so pressing it here triggers nothing. F4, F5, F7 and F8 below are
     * overridden the same way.
     */
    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    /**
     * Stores both dependencies before initComponents() builds the widgets. No database work
     * happens here; queries run only when a chart is requested through the Visualizar button.
     */
    public GraficoContabilidade(Acesso acesso, Callback callback) {

        this.acesso = acesso;
        this.callback = callback;

        initComponents();
    }

    /**
     * Detaches this panel from its container first and then runs the callback, so the owner reacts
     * to a screen that is already gone. The panel must still have a parent container when this is
     * called, because getParent() is dereferenced directly.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Gráfico comparativo da receita orçamentária entre dois anos: ano atual
     * x ano anterior. Eixo x: meses
     */
    public void comparativoReceita() {

        // Every step below runs on this one connection, from the organ header lookup through the
        // 24 monthly sums.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        // lst ends up with exactly 12 maps, one per month. The 50 is only the starting capacity of
        // the list.
        List<Map> lst = new ArrayList(50);

        try {

            // Header lookup: the organ row supplies the municipality, organ name, power label and
            // crest used as report parameters. If no row matches Global.Orgao.id, these parameters
            // are simply absent and the report is filled without them.
            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                // An organ id of "01" selects the legislative label and any other id gets the
                // executive one. ID_ORGAO must not come back null, because equals is called on it.
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                // The crest is stored as raw image bytes. It becomes the "logo" parameter only
                // when the column is not null, so an organ without a crest produces a report
                // without a logo.
                byte[] brasao_bytes = rso.getBytes("BRASAO");
                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            // titulo and subtitulo are the only parameters that differ between the chart methods.
            // The subtitle always shows the current exercise.
            parametros.put("titulo", "COMPARATIVO DE ARRECADA\u00c7\u00c3O DA RECEITA OR\u00c7AMENTARIA");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // ano_anterior is the exercise just before Global.exercicio. Each month therefore
            // compares exercise N with N-1, and the year labels are stored as text in ano1 and
            // ano2.
            int ano_anterior = Global.exercicio - 1;

            // One map per month from 1 to 12. Each map carries both years' totals, so the report
            // can draw two series over the month axis from a single row.
            for (int mes = 1; mes <= 12; mes++) {

                Map tab = new HashMap(4);

                //Valores do ano anterior 
                String sql = "select sum(r.VALOR) \n"
                        + "from CONTABIL_LANCTO_RECEITA r\n"
                        + "where extract(month from r.DATA) = " + mes + "\nand r.ID_EXERCICIO = " + ano_anterior;

                // The sum has no GROUP BY, so it always returns one row, even for a month without
                // entries. The next() result is therefore not checked. The SUM is then SQL NULL,
                // and getDouble reads NULL as 0, so empty months plot as zero.
                ResultSet rs = c.createStatement().executeQuery(sql);

                rs.next();
                tab.put("mes", String.valueOf(mes));
                // ano1 and valor1 hold the previous year's label and total, while ano2 and valor2,
                // set below in the same map, hold the current year's.
                tab.put("ano1", String.valueOf(ano_anterior));
                tab.put("valor1", rs.getDouble(1));
                // Closing the statement frees the first result before rs is pointed at the second
                // query's result.
                rs.getStatement().close();

                //Valores do ano atual
                sql = "select sum(r.VALOR) \n"
                        + "from CONTABIL_LANCTO_RECEITA r\n"
                        + "where extract(month from r.DATA) = " + mes + "\nand r.ID_EXERCICIO = " + Global.exercicio;

                rs = c.createStatement().executeQuery(sql);
                rs.next();

                tab.put("mes", String.valueOf(mes));
                tab.put("ano2", String.valueOf(Global.exercicio));
                tab.put("valor2", rs.getDouble(1));

                lst.add(tab);
            }

            // The maps become the report's rows. The report fields are read from the keys put
            // above: mes, ano1, valor1, ano2 and valor2.
            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            // The compiled template is loaded from the classpath. comparativoReceitaImposto fills
            // this same template, so both methods must keep producing the same map keys.
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_receita.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            // The false argument means closing the viewer window does not exit the application.
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            // Database failures go to Util.erro with a message. Report-filling failures in the
            // catch below are only written to the class logger, so the user sees nothing for them.
            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Gráfico comparativo da receita de impostos entre dois anos: ano atual
     * x ano anterior. Eixo x: meses
     */
    public void comparativoReceitaImposto() {

        // Same flow as comparativoReceita: organ header, then 12 monthly pairs for the previous
        // and current exercise, filled into the same template. Only the title and the revenue
        // filter differ.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            // This title is what tells this chart apart from the plain revenue chart, since the
            // template and the map keys are shared.
            parametros.put("titulo", "COMPARATIVO DE ARRECADA\u00c7\u00c3O DA RECEITA DE IMPOSTOS");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // ano_anterior again drives the first query of each month. The current exercise drives
            // the second query.
            int ano_anterior = Global.exercicio - 1;

            for (int mes = 1; mes <= 12; mes++) {

                Map tab = new HashMap(4);

                //Valores do ano anterior 
                String sql = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LANCTO_RECEITA l\n"
                        + "inner join CONTABIL_FICHA_RECEITA fr on fr.ID_FICHA = l.ID_FICHA and fr.ID_ORGAO = l.ID_ORGAO and fr.ID_EXERCICIO = l.ID_EXERCICIO\n"
                        + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                        + "where substring(r.ID_RECEITA from 1 for 3) = '111' and  extract(month from l.DATA) = " + mes + "\nand r.ID_EXERCICIO = " + ano_anterior;

                // Revenue entries are joined to their budget sheet by ficha, organ and exercise,
                // and then to the revenue record. Only entries whose revenue code starts with the
                // three characters '111' are kept. The exercise filter here applies to the revenue
                // record's ID_EXERCICIO, not to the entry's.
                ResultSet rs = c.createStatement().executeQuery(sql);

                // As in comparativoReceita, the ungrouped SUM always yields one row, and a month
                // with no matching entries reads as 0.
                rs.next();

                tab.put("mes", String.valueOf(mes));
                tab.put("ano1", String.valueOf(ano_anterior));
                tab.put("valor1", rs.getDouble(1));
                // The previous-year statement is closed before rs is reassigned to the
                // current-year query.
                rs.getStatement().close();

                //Valores do ano atual
                sql = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LANCTO_RECEITA l\n"
                        + "inner join CONTABIL_FICHA_RECEITA fr on fr.ID_FICHA = l.ID_FICHA and fr.ID_ORGAO = l.ID_ORGAO and fr.ID_EXERCICIO = l.ID_EXERCICIO\n"
                        + "inner join CONTABIL_RECEITA r on r.ID_REGRECEITA = fr.ID_REGRECEITA\n"
                        + "where substring(r.ID_RECEITA from 1 for 3) = '111' and  extract(month from l.DATA) = " + mes + "\nand r.ID_EXERCICIO = " + Global.exercicio;

                rs = c.createStatement().executeQuery(sql);
                rs.next();

                tab.put("mes", String.valueOf(mes));
                tab.put("ano2", String.valueOf(Global.exercicio));
                tab.put("valor2", rs.getDouble(1));

                // Each map now holds mes, ano1, valor1, ano2 and valor2, matching the template
                // shared with comparativoReceita.
                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_receita.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Gráfico comparativo da receita e despesa para o ano atual
     */
    public void comparativoReceitaDespesa() {

        // Compares, month by month within Global.exercicio only, total revenue entries against
        // liquidated expense. No previous-year data is involved.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            parametros.put("titulo", "COMPARATIVO DA RECEITA E DESPESA LIQUIDADA");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // Twelve maps are built, each pairing one month's revenue total with that month's
            // liquidation total.
            for (int mes = 1; mes <= 12; mes++) {

                Map tab = new HashMap(4);

                //Receita
                String sql = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LANCTO_RECEITA l\n"
                        + "where extract(month from l.DATA) = " + mes + "\nand l.ID_EXERCICIO = " + Global.exercicio;

                // Revenue for the month is summed over all entries of the current exercise. The
                // organ id is not used in this filter, and an empty month reads as 0.
                ResultSet rs = c.createStatement().executeQuery(sql);

                rs.next();

                tab.put("mes", String.valueOf(mes));
                // "receita" and "despesa" are fixed series labels repeated in every map, while
                // valor1 and valor2 carry the two amounts the template plots side by side.
                tab.put("receita", "Receita");
                tab.put("valor1", rs.getDouble(1));
                rs.getStatement().close();

                //Despesa
                sql = "select sum(l.VALOR) \n"
                        + "from CONTABIL_LIQUIDACAO l\n"
                        + "inner join CONTABIL_EMPENHO e on e.ID_REGEMPENHO = l.ID_REGEMPENHO\n"
                        + "where e.TIPO_DESPESA in ('EMO', 'EOA', 'SEO', 'SOA') and extract(month from l.DATA) = " + mes + "\nand e.ID_EXERCICIO = " + Global.exercicio;

                // A liquidation is counted only when its commitment has one of the four listed
                // TIPO_DESPESA codes. The month comes from the liquidation date, and the exercise
                // comes from the commitment.
                rs = c.createStatement().executeQuery(sql);

                rs.next();

                tab.put("receita", "Receita");
                tab.put("despesa", "Despesa");
                // Like the revenue sum, this ungrouped SUM always returns one row, so a month
                // without liquidations contributes 0.
                tab.put("valor2", rs.getDouble(1));

                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            // This chart uses its own template, which reads the keys mes, receita, despesa, valor1
            // and valor2.
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_receita_despesa.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * toFront and repaint are queued on the event dispatch thread, so they run after events
     * already pending, such as those raised by setVisible. This leaves the viewer above the window
     * that opened it.
     */
    private void bringToFront(final JasperViewer viewer) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                if (this != null) {
                    viewer.toFront();
                    viewer.repaint();
                }
            }
        });
    }

    /**
     * Gráfico comparativo da receita prevista com a arrecadada no exercício
     * atual, por recurso
     */
    public void comparativoReceitaPrevistaArrecadada() {

        // Builds one map per revenue resource, pairing the budgeted amount with the amount
        // actually collected in the current exercise for the current organ.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            parametros.put("titulo", "COMPARATIVO DE RECEITA PREVISTA X ARRECADADA");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // The budget per resource is the VL_ORCADA summed over the organ's revenue sheets for
            // the exercise, grouped by ID_RECURSO. Each returned row becomes one map, so the
            // number of bars equals the number of distinct resources.
            String sqlPrevista = "SELECT ID_RECURSO, SUM(VL_ORCADA)\n"
                    + "FROM CONTABIL_FICHA_RECEITA FR\n"
                    + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "GROUP BY ID_RECURSO";

            ResultSet rs = c.createStatement().executeQuery(sqlPrevista);

            // For every resource, a second statement runs on the same connection while this result
            // set is still being read.
            while (rs.next()) {

                Map tab = new HashMap(4);

                //PREVISTO
                tab.put("recurso", rs.getString(1));
                tab.put("prevista", "Prevista");
                tab.put("valor1", rs.getDouble(2));

                //ARRECADADO              
                String sqlArrecadada = "SELECT FR.ID_RECURSO, SUM(l.VALOR) \n"
                        + "FROM CONTABIL_FICHA_RECEITA FR\n"
                        + "INNER JOIN CONTABIL_LANCTO_RECEITA L ON L.ID_FICHA = FR.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO\n"
                        + "WHERE FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND FR.ID_RECURSO = " + Util.quotarStr(rs.getString(1)) + "\n"
                        + "GROUP BY FR.ID_RECURSO";

                // Collection for one resource comes from entries matched to that resource's sheets
                // by ficha, organ and exercise. Because of the grouping, the query returns at most
                // one row.
                ResultSet rsr = c.createStatement().executeQuery(sqlArrecadada);

                // When the resource has no entries, no row comes back. The map then keeps only
                // recurso, prevista and valor1, so that resource has no collected bar value.
                if (rsr.next()) {
                    // recurso is put again with the same value, so the map still holds a single
                    // recurso entry.
                    tab.put("recurso", rs.getString(1));
                    tab.put("arrecadada", "Arrecadada");
                    tab.put("valor2", rsr.getDouble(2));
                    rsr.getStatement().close();
                }

                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            // This template expects the keys recurso, prevista, valor1, arrecadada and valor2.
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_receita_prevista_arrecadada.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Gráfico comparativo da receita prevista com a arrecadada no exercício
     * atual, por mês
     */
    public void comparativoReceitaPrevistaArrecadadaPorMes() {

        // Monthly view of the budget against revenue collection. Each month shows the budget still
        // uncollected at its start next to what that month collected.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            parametros.put("titulo", "COMPARATIVO DE RECEITA PREVISTA X ARRECADADA - POR M\u00caS");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // i drives the SQL month filters, while mes holds the three-letter label shown on the
            // chart axis.
            for (int i = 1; i <= 12; i++) {

                String mes = "";
                // Maps 1 to 12 to Portuguese month abbreviations. Since i stays within 1 to 12,
                // mes never keeps its empty initial value.
                switch (i) {
                    case 1:
                        mes = "JAN";
                        break;
                    case 2:
                        mes = "FEV";
                        break;
                    case 3:
                        mes = "MAR";
                        break;
                    case 4:
                        mes = "ABR";
                        break;
                    case 5:
                        mes = "MAI";
                        break;
                    case 6:
                        mes = "JUN";
                        break;
                    case 7:
                        mes = "JUL";
                        break;
                    case 8:
                        mes = "AGO";
                        break;
                    case 9:
                        mes = "SET";
                        break;
                    case 10:
                        mes = "OUT";
                        break;
                    case 11:
                        mes = "NOV";
                        break;
                    case 12:
                        mes = "DEZ";
                        break;
                }
                // Both start at 0, so a month keeps zero values for any amount its queries do not
                // supply.
                double valorOrcado = 0;
                double valorArrecadado = 0;

                // The total budget of the organ's revenue sheets for the exercise. It is queried
                // on each pass, and being an ungrouped SUM it returns one row.
                String sqlValorOcado = "SELECT SUM(VL_ORCADA) AS valor_orcada\n"
                        + "FROM CONTABIL_FICHA_RECEITA FR\n"
                        + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                ResultSet rs = c.createStatement().executeQuery(sqlValorOcado);

                if (rs.next()) {

                    valorOrcado = rs.getDouble(1);

                    // From February on, the budget shown is reduced by everything collected in
                    // earlier months. Example: budget 1200, January 100, February 150. For March
                    // (i=3), valor1 = 1200 - 250 = 950, and valor2 is March's own collection. For
                    // January, valor1 is the full 1200.
                    if (i > 1) {
                        String sqlArrecadadoAnterior = "SELECT COALESCE(SUM(l.VALOR),0) \n"
                                + "FROM CONTABIL_FICHA_RECEITA FR\n"
                                + "INNER JOIN CONTABIL_LANCTO_RECEITA L ON L.ID_FICHA = FR.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO\n"
                                + "WHERE FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "AND extract(month from l.DATA) < " + i;

                        ResultSet rsArrecadadoAnterior = c.createStatement().executeQuery(sqlArrecadadoAnterior);

                        if (rsArrecadadoAnterior.next()) {
                            valorOrcado -= rsArrecadadoAnterior.getDouble(1);
                        }
                        rsArrecadadoAnterior.getStatement().close();
                    }
                    // GROUP BY month means a month without entries returns no row. next() is then
                    // false and valorArrecadado stays 0. COALESCE matters only when a row exists.
                    String sqlArrecadadoMes = "SELECT COALESCE(SUM(l.VALOR),0) \n"
                            + "FROM CONTABIL_FICHA_RECEITA FR\n"
                            + "INNER JOIN CONTABIL_LANCTO_RECEITA L ON L.ID_FICHA = FR.ID_FICHA AND FR.ID_ORGAO = L.ID_ORGAO AND FR.ID_EXERCICIO = L.ID_EXERCICIO\n"
                            + "WHERE FR.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "AND FR.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "AND extract(month from l.DATA) = " + i + "\n"
                            + "GROUP BY extract(month from l.DATA)";

                    ResultSet rsArrecadadoMes = c.createStatement().executeQuery(sqlArrecadadoMes);

                    if (rsArrecadadoMes.next()) {
                        valorArrecadado = rsArrecadadoMes.getDouble(1);
                    }
                    rsArrecadadoMes.getStatement().close();
                }

                // The budget statement is closed after both dependent queries have finished with
                // their own statements.
                rs.getStatement().close();

                // The second put of mes stores the same label again, so each map ends with one mes
                // key plus the prevista and arrecadada labels and their two values.
                Map tab = new HashMap(4);

                tab.put("mes", mes);
                tab.put("prevista", "Prevista");
                tab.put("valor1", valorOrcado);
                tab.put("mes", mes);
                tab.put("arrecadada", "Arrecadada");
                tab.put("valor2", valorArrecadado);

                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_receita_prevista_arrecadada_por_mes.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Gráfico comparativo da despesa fixada com a realizada, por recurso
     */
    public void comparativoDespesaFixadaRealizada() {

        // Builds one map per expense resource, pairing the fixed budget with the committed amount
        // for the current organ and exercise.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            parametros.put("titulo", "COMPARATIVO DE DESPESAS FIXADAS X REALIZADAS");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            // The fixed amount per resource is VL_ORCADA summed over expense sheets joined to
            // their expense record, grouped by ID_RECURSO. Each resource returned yields one map.
            String sqlFixada = "SELECT FH.ID_RECURSO,  SUM(FH.VL_ORCADA) AS FIXADA\n"
                    + "FROM CONTABIL_FICHA_DESPESA FH \n"
                    + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                    + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "GROUP BY FH.ID_RECURSO";

            ResultSet rs = c.createStatement().executeQuery(sqlFixada);

            while (rs.next()) {

                Map tab = new HashMap(4);

                //FIXADA
                tab.put("recurso", rs.getString(1));
                tab.put("fixada", "Fixada");
                tab.put("valor1", rs.getDouble(2));

                //REALIZADA              
                String sqlRealizada = "SELECT FH.ID_RECURSO, SUM(EE.VALOR) AS REALIZADA\n"
                        + "FROM CONTABIL_FICHA_DESPESA FH \n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                        + "INNER JOIN contabil_empenho EE on eE.id_ficha = fh.id_ficha and eE.id_exercicio = fh.id_exercicio AND ee.ID_ORGAO = fh.ID_ORGAO\n"
                        + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "AND FH.ID_RECURSO = " + Util.quotarStr(rs.getString(1)) + "\n"
                        + "GROUP BY FH.ID_RECURSO";

                // Realized expense is measured by commitment values linked to the resource's
                // sheets through ficha, exercise and organ. Grouping by resource gives at most one
                // row.
                ResultSet rsr = c.createStatement().executeQuery(sqlRealizada);

                // A resource with no commitments returns no row, so its map holds only recurso,
                // fixada and valor1.
                if (rsr.next()) {
                    tab.put("recurso", rs.getString(1));
                    tab.put("realizada", "Realizada");
                    tab.put("valor2", rsr.getDouble(2));
                    rsr.getStatement().close();
                }

                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            // This template reads the keys recurso, fixada, valor1, realizada and valor2.
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_despesa_fixada_realizada.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Gráfico comparativo da despesa fixada com a realizada, por mês
     */
    public void comparativoDespesaFixadaRealizadaPorMes() {

        // Monthly view of fixed expense against commitments. It uses the same running-balance rule
        // as comparativoReceitaPrevistaArrecadadaPorMes, applied to expense sheets and commitment
        // dates.
        Connection c = acesso.novaTransacao();
        Map parametros = new HashMap();
        ImageIcon brasao = new ImageIcon();
        List<Map> lst = new ArrayList(50);

        try {

            String sql_orgao
                    = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet rso = c.createStatement().executeQuery(sql_orgao);

            if (rso.next()) {

                parametros.put("municipio", rso.getString("CIDADE"));
                parametros.put("orgao", rso.getString("NOME"));
                if (rso.getString("ID_ORGAO").equals("01")) {
                    parametros.put("poder", "PODER LEGISLATIVO");
                } else {
                    parametros.put("poder", "PODER EXECUTIVO");
                }
                byte[] brasao_bytes = rso.getBytes("BRASAO");

                if (brasao_bytes != null) {
                    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
                    parametros.put("logo", brasao.getImage());
                }
            }

            parametros.put("titulo", "COMPARATIVO DE DESPESAS FIXADAS X REALIZADAS - POR M\u00caS");
            parametros.put("subtitulo", "EXERC\u00cdCIO: " + Global.exercicio);

            for (int i = 1; i <= 12; i++) {

                String mes = "";
                switch (i) {
                    case 1:
                        mes = "JAN";
                        break;
                    case 2:
                        mes = "FEV";
                        break;
                    case 3:
                        mes = "MAR";
                        break;
                    case 4:
                        mes = "ABR";
                        break;
                    case 5:
                        mes = "MAI";
                        break;
                    case 6:
                        mes = "JUN";
                        break;
                    case 7:
                        mes = "JUL";
                        break;
                    case 8:
                        mes = "AGO";
                        break;
                    case 9:
                        mes = "SET";
                        break;
                    case 10:
                        mes = "OUT";
                        break;
                    case 11:
                        mes = "NOV";
                        break;
                    case 12:
                        mes = "DEZ";
                        break;
                }
                // Both stay 0 for a month whose queries supply no value.
                double valorFixado = 0;
                double valorEmpenhado = 0;

                // The total fixed amount is the VL_ORCADA summed over the organ's expense sheets
                // for the exercise. It is an ungrouped SUM, so one row comes back.
                String sqlValorOcado = "SELECT SUM(FH.VL_ORCADA) AS FIXADA\n"
                        + "FROM CONTABIL_FICHA_DESPESA FH \n"
                        + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                        + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

                ResultSet rs = c.createStatement().executeQuery(sqlValorOcado);

                if (rs.next()) {

                    valorFixado = rs.getDouble(1);

                    // From month 2 on, the fixed amount is reduced by the commitments dated in
                    // earlier months. This earlier-months sum has no COALESCE, but a NULL total
                    // reads as 0 through getDouble. So nothing is subtracted when there are no
                    // earlier commitments.
                    if (i > 1) {
                        String sqlEmpenhadoAnterior = "SELECT SUM(EE.VALOR) AS REALIZADA\n"
                                + "FROM CONTABIL_FICHA_DESPESA FH \n"
                                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                                + "INNER JOIN contabil_empenho EE on eE.id_ficha = fh.id_ficha and eE.id_exercicio = fh.id_exercicio AND ee.ID_ORGAO = fh.ID_ORGAO\n"
                                + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                                + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                                + "AND extract(month from ee.DATA) < " + i;

                        ResultSet rsEmpenhadoAnterior = c.createStatement().executeQuery(sqlEmpenhadoAnterior);

                        if (rsEmpenhadoAnterior.next()) {
                            valorFixado -= rsEmpenhadoAnterior.getDouble(1);
                        }
                        rsEmpenhadoAnterior.getStatement().close();
                    }
                    String sqlEmpenhadoMes = "SELECT SUM(EE.VALOR) AS REALIZADA\n"
                            + "FROM CONTABIL_FICHA_DESPESA FH \n"
                            + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = FH.ID_REGDESPESA\n"
                            + "INNER JOIN contabil_empenho EE on eE.id_ficha = fh.id_ficha and eE.id_exercicio = fh.id_exercicio AND ee.ID_ORGAO = fh.ID_ORGAO\n"
                            + "WHERE FH.ID_EXERCICIO = " + Global.exercicio + "\n"
                            + "AND FH.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "AND extract(month from ee.DATA) = " + i + "\n"
                            + "GROUP BY extract(month from ee.DATA)";

                    // Grouped by month, this query returns no row for a month without commitments,
                    // and valorEmpenhado then stays 0.
                    ResultSet rsEmpenhadoMes = c.createStatement().executeQuery(sqlEmpenhadoMes);

                    if (rsEmpenhadoMes.next()) {
                        valorEmpenhado = rsEmpenhadoMes.getDouble(1);
                    }
                    rsEmpenhadoMes.getStatement().close();
                }

                rs.getStatement().close();

                Map tab = new HashMap(4);

                // mes is put twice with the same label, so each map has one mes key alongside
                // fixada, valor1, realizada and valor2.
                tab.put("mes", mes);
                tab.put("fixada", "Fixada");
                tab.put("valor1", valorFixado);
                tab.put("mes", mes);
                tab.put("realizada", "Realizada");
                tab.put("valor2", valorEmpenhado);

                lst.add(tab);
            }

            JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lst);
            InputStream input = getClass().getResourceAsStream("/rpt/comparativo_despesa_fixada_realizada_por_mes.jasper");
            JasperPrint impressao = JasperFillManager.fillReport(input, parametros, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setTitle("Gr\u00e1fico");
            viewer.setVisible(true);
            bringToFront(viewer);

        } catch (SQLException ex) {

            Util.erro("Falha ao gerar graficos.", ex);

        } catch (JRException ex) {
            Logger.getLogger(GraficoContabilidade.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The screen is laid out in three BorderLayout regions: a title bar at NORTH, the option
        // combo with the Visualizar and Fechar buttons at CENTER, and a separator with the help
        // link at SOUTH.
        pnlTopo1 = new JPanel();
        jLabel9 = new JLabel();
        pnlCentro = new JPanel();
        jLabel6 = new JLabel();
        btnExportar = new JButton();
        btnFechar = new JButton();
        cboOpcao = new JComboBox<>();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        labAjuda1 = new EddyLinkLabel();

        setLayout(new BorderLayout());

        pnlTopo1.setBackground(new Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new Dimension(100, 45));

        jLabel9.setFont(new Font("SansSerif", Font.PLAIN, 24)); // NOI18N
        jLabel9.setText("Gr\u00e1ficos Contabilidade");

        GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlTopo1Layout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jLabel9, GroupLayout.PREFERRED_SIZE, 415, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(124, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(0, 13, Short.MAX_VALUE)
                .add(jLabel9))
        );

        add(pnlTopo1, BorderLayout.NORTH);

        pnlCentro.setBackground(new Color(255, 255, 255));

        jLabel6.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        jLabel6.setText("Selecione a op\u00e7\u00e3o");

        btnExportar.setBackground(new Color(218, 74, 56));
        btnExportar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnExportar.setForeground(new Color(255, 255, 255));
        btnExportar.setMnemonic('V');
        btnExportar.setText("Visualizar");
        btnExportar.setMaximumSize(new Dimension(90, 25));
        btnExportar.setMinimumSize(new Dimension(90, 25));
        btnExportar.setPreferredSize(new Dimension(110, 25));
        // Visualizar runs the selected chart directly on the event thread, so the screen stays
        // busy until the queries and the report fill have finished.
        btnExportar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnExportarActionPerformed(evt);
            }
        });

        btnFechar.setBackground(new Color(0, 153, 51));
        btnFechar.setFont(new Font("Dialog", Font.BOLD, 11)); // NOI18N
        btnFechar.setForeground(new Color(255, 255, 255));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new Dimension(90, 25));
        btnFechar.setMinimumSize(new Dimension(90, 25));
        btnFechar.setPreferredSize(new Dimension(110, 25));
        // Fechar goes through fechar(), the same path that F12 uses.
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        cboOpcao.setFont(new Font("Dialog", Font.PLAIN, 13)); // NOI18N
        // The order of these seven labels must match the case numbers in
        // btnExportarActionPerformed. Index 0 is the budget revenue comparison and index 6 the
        // monthly fixed-versus-realized expense.
        cboOpcao.setModel(new DefaultComboBoxModel<>(new String[] { "Comparativo da receita or\u00e7ament\u00e1ria", "Comparativo da receita de impostos", "Comparativo da receita e despesa liquidada", "Comparativo da receita prevista com a arrecadada", "Comparativo da despesa fixada e realizada", "Comparativo da receita prevista com a arrecadada - Por M\u00eas", "Comparativo da despesa fixada e realizada - Por M\u00eas" }));

        GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(39, 39, 39)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(btnExportar, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnFechar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jLabel6)
                    .add(cboOpcao, GroupLayout.PREFERRED_SIZE, 384, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(149, Short.MAX_VALUE))
        );
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(41, 41, 41)
                .add(jLabel6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cboOpcao, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnExportar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(133, Short.MAX_VALUE))
        );

        add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(255, 255, 255));

        jSeparator5.setBackground(new Color(238, 238, 238));
        jSeparator5.setForeground(new Color(204, 204, 204));

        labAjuda1.setBackground(new Color(255, 255, 255));
        // The help icon is loaded from the classpath at construction time.
        labAjuda1.setIcon(new ImageIcon(getClass().getResource("/img/ajuda_16.png"))); // NOI18N
        labAjuda1.setText("Ajuda");
        labAjuda1.setFont(new Font("Dialog", Font.PLAIN, 11)); // NOI18N
        labAjuda1.setName(""); // NOI18N
        labAjuda1.setOpaque(false);
        // A click anywhere on the help label calls labAjuda1MouseClicked.
        labAjuda1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                labAjuda1MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(labAjuda1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(16, Short.MAX_VALUE))
        );

        add(pnlBaixo, BorderLayout.SOUTH);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Dispatches on the selected combo index. Any index outside 0 to 6, such as -1 when nothing is
     * selected, falls to default and does nothing.
     */
    private void btnExportarActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnExportarActionPerformed
        

        switch(cboOpcao.getSelectedIndex()) {
            case 0:
                comparativoReceita();
                break;
            case 1:
                comparativoReceitaImposto();
                break;
            case 2:
                comparativoReceitaDespesa();
                break;   
            case 3:
                comparativoReceitaPrevistaArrecadada();
                break; 
            case 4:
                comparativoDespesaFixadaRealizada();
                break;  
            case 5:
                comparativoReceitaPrevistaArrecadadaPorMes();
                break;  
            case 6:
                comparativoDespesaFixadaRealizadaPorMes();
                break;              
            default:
                break;
        }
    }//GEN-LAST:event_btnExportarActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt){//GEN-FIRST:event_btnFecharActionPerformed
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void labAjuda1MouseClicked(MouseEvent evt){//GEN-FIRST:event_labAjuda1MouseClicked
        // Passes the help page address to Util.abrirURL.
        Util.abrirURL("http://ajuda.example/helpwiki/index.php/Contabilidade/Exporta\u00e7\u00e3o de Cr\u00e9dito");
    }//GEN-LAST:event_labAjuda1MouseClicked


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnExportar;
    private JButton btnFechar;
    /**
     * A raw JComboBox. The code only ever reads its selected index.
     */
    private JComboBox cboOpcao;
    private JLabel jLabel6;
    private JLabel jLabel9;
    private JSeparator jSeparator5;
    /**
     * Unlike the other widgets, this field is public, so code outside the class can reach the help
     * link.
     */
    public EddyLinkLabel labAjuda1;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    // End of variables declaration//GEN-END:variables
}
