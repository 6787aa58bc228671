/*
 * Shows an on-screen JasperReports report that lists the properties of a list of beans for one
 * event. getDetalhes flattens each bean by introspection into Tabela rows holding a group value, a
 * property name and a text value. exibirRelatorio wraps those rows in a
 * JRBeanCollectionDataSource, adds header parameters read from CONTABIL_ORGAO for Global.Orgao.id,
 * fills /rpt/relDratetor.jasper and opens a JasperViewer. listParaCampo turns list-typed
 * properties into one text block.
 */
package dratetor;

import componente.Acesso;
import componente.Util;

import contabil.Global;

import java.awt.Toolkit;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/*
 * Usado para imprimir eventos do Dratetor*/
public class RptDratetor {

    private Acesso acesso;
    private String evento;
    /**
     * Beans to print; each one's properties become rows, and a property named cabecalho supplies
     * the group label instead of a row.
     */
    private List<Object> obj;

    public RptDratetor(Acesso a, String evento, List<Object> obj) {
        this.acesso = a;
        this.evento = evento;
        this.obj = obj;
    }

    public void exibirRelatorio() {

        String orgao = "";
        String estado = "";
        String setor = "";

        String sql = null;

        List lista = new ArrayList<>();
        // If introspection throws, the error is logged and the report is still filled, with the
        // empty list.
        try {
            lista = getDetalhes();
        } catch (Exception ex) {
            Logger.getLogger(RptDratetor.class.getName()).log(Level.SEVERE, null, ex);
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        sql = "SELECT ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the query returns nothing or fails, the catch prints
            // a message and the header values keep whatever was assigned before the failure,
            // starting from empty strings.
            qry.next();
            setor = qry.getString(1);
            brasao_bytes = qry.getBytes(3);
            // The city and state columns are joined; for example, city Rio and state RJ give "Rio,
            // RJ".
            estado = qry.getString(4) + ", " + qry.getString(5);
            orgao = qry.getString(2);
            qry.getStatement().close();
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        Map p = new HashMap<>();
        // logo is put only when a crest was read, so a null BRASAO means the report receives no
        // logo parameter at all.
        if (brasao_bytes != null) {
            p.put("logo", brasao.getImage());
        }
        p.put("orgao", orgao);
        p.put("estado", estado);
        p.put("setor", setor);
        p.put("evento", "Evento " + evento);

        JasperPrint impressao = null;

        try {
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/relDratetor.jasper"), p, ds);
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
        } catch (Exception e) {
            Util.erro("Falha ao gerar relatorio.", e);
        }

    }

    /**
     * Each bean is introspected twice: the first pass finds the cabecalho value, and the second
     * turns every other readable property into a Tabela row tagged with it.
     */
    public List getDetalhes()
            throws IntrospectionException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        List lista = new ArrayList<>();
        Tabela t;
        for (Object o : obj) {
            t = new Tabela();
            BeanInfo beanInfo = Introspector.getBeanInfo(o.getClass());
            String group = "";
            for (PropertyDescriptor prop : beanInfo.getPropertyDescriptors()) {
                if (prop.getName().equals("cabecalho")) {
                    Method g = prop.getReadMethod();
                    group = g.invoke(o).toString();
                    break;
                }
            }

            for (PropertyDescriptor prop : beanInfo.getPropertyDescriptors()) {
                t = new Tabela();
                if (!prop.getName().equals("cabecalho")
                        && !prop.getName().equals("class")) {
                    Method g = prop.getReadMethod();

                    t.cnpj = group;
                    t.campo = prop.getName();

                    if (g.invoke(o) != null) {
                        // List-typed properties are detected by the type's string form containing
                        // List and are rendered through listParaCampo; an empty rendering skips
                        // the row.
                        if (prop.getPropertyType().toString().contains("List")) {
                            t.valor = listParaCampo((List) g.invoke(o));

                            if (t.valor.isEmpty()) {
                                continue;
                            }
                        } else {
                            t.valor = g.invoke(o).toString();

                            // The values -1, empty and the text null count as absent and produce
                            // no row; for example, an Integer -1 becomes "-1" and is dropped.
                            if (t.valor.equals("-1")
                                    || t.valor.isEmpty()
                                    || t.valor.equals("null")) {
                                continue;
                            }
                        }
                        lista.add(t);
                    }

                }
            }
        }

        return lista;
    }

    /**
     * Builds one text block: each element opens with a line of =====, lists name: value for every
     * property except class, and closes with =====; any exception stops the loop, and the text
     * built so far is returned.
     */
    private String listParaCampo(List<Object> lista) {
        String texto = "";
        try {
            for (Object o : lista) {
                BeanInfo beanInfo = Introspector.getBeanInfo(o.getClass());
                texto += "=====\n";
                for (PropertyDescriptor prop : beanInfo.getPropertyDescriptors()) {
                    if (!prop.getName().equals("class")) {
                        Method g = prop.getReadMethod();
                        texto += prop.getName() + ": " + g.invoke(o).toString() + "\n";
                    }
                }
                texto += "=====";
            }
        } catch (Exception e) {
        }

        return texto;
    }

    /**
     * Row bean for the report data source: cnpj holds the bean's cabecalho value, campo the
     * property name and valor its text.
     */
    public class Tabela {

        private String cnpj;
        private String campo;
        private String valor;


        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getCampo() {
            return campo;
        }

        public void setCampo(String campo) {
            this.campo = campo;
        }

        public String getValor() {
            return valor;
        }

        public void setValor(String valor) {
            this.valor = valor;
        }
    }
}
