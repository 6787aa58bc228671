/*
 * Rebuilds one orgao's SIOPE expense and revenue registrations for a target exercise from the
 * exercise before it. iniciarImportacao runs importarDespesas and then importarReceitas. Each
 * first deletes and commits the target rows through removeDespesas or removeReceitas, then reads
 * the source rows. If the orgao has no source rows and its tipo_orgao is not 'P', the rows of the
 * first orgao found with tipo_orgao 'P' are used instead. The rows are buffered in lista_despesa
 * or lista_receita and inserted one at a time, each committed on its own. Every inserted row is
 * stamped with this instance's orgao and with the source exercise plus one.
 */
package contabil.siope;

import componente.Acesso;
import componente.Util;

import contabil.Global;
import contabil.siope.model.DespesaSiopeModel;
import contabil.siope.model.ReceitaSiopeModel;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ImportarCadastrosSiope {

    /**
     * These Global values are only initial defaults; both constructors overwrite id_exercicio and
     * id_orgao with their arguments.
     */
    private int id_exercicio = Global.exercicio;
    private String id_orgao = Global.Orgao.id;
    /**
     * Entries accumulate across calls on the same instance, because nothing in this class clears
     * either list.
     */
    private final List<DespesaSiopeModel> lista_despesa = new ArrayList<>();
    private final List<ReceitaSiopeModel> lista_receita = new ArrayList<>();
    private Acesso acesso;
    private DlgProgresso progress;

    /**
     * Gives the progress dialog the supplied frame as its owner.
     */
    public ImportarCadastrosSiope(Frame parent, Acesso acesso, String orgao, int exercicio) {
        this.acesso = acesso;
        this.progress = new DlgProgresso(parent);
        this.id_exercicio = exercicio;
        this.id_orgao = orgao;

    }

    /**
     * Same as the other constructor, but the progress dialog is created with a null owner.
     */
    public ImportarCadastrosSiope(Acesso acesso, String orgao, int exercicio) {
        this.acesso = acesso;
        this.progress = new DlgProgresso(null);
        this.id_exercicio = exercicio;
        this.id_orgao = orgao;

    }

    public int getId_exercicio() {
        return id_exercicio;
    }

    public String getId_orgao() {
        return id_orgao;
    }

    public Acesso getAcesso() {
        return acesso;
    }

    public void setAcesso(Acesso acesso) {
        this.acesso = acesso;
    }

    public DlgProgresso getProgress() {
        return progress;
    }

    public void setProgress(DlgProgresso progress) {
        this.progress = progress;
    }

    /**
     * importarDespesas catches its own exceptions and returns normally even after its error
     * message, so revenues are always attempted after expenses.
     */
    public void iniciarImportacao() {
        try {
            // In this class the dialog only receives a title, a minimum and a maximum; it is never
            // made visible or stepped forward.
            progress.setMinProgress(0);
            progress.setTitle("Importando Despesas...");
            importarDespesas();

            progress.setTitle("Importando Receitas...");
            importarReceitas();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Steps: delete the target rows, read the source rows (with the 'P' orgao fallback), buffer
     * them, then insert and commit each row. A message reports the outcome only when at least one
     * row was read.
     */
    private void importarDespesas() {
        try {
            // The delete is committed before anything is read. If the later steps fail, the target
            // exercise is left with no expense rows.
            removeDespesas();

            StringBuilder sb = new StringBuilder();
            String sql = "SELECT * FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?";
            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);

            // The source is the exercise before the target, so a target of N reads rows of N-1.
            ps.setInt(1, id_exercicio - 1);
            ps.setString(2, id_orgao);

            ResultSet rs = ps.executeQuery();

            // o primeiro next() já posiciona no primeiro registro, que deve ser lido
            boolean temRegistro = rs.next();
            // Fallback: when the orgao has no source rows and its own tipo_orgao is not 'P', the
            // read is repeated for a 'P' orgao. When the orgao itself is 'P', or is not found in
            // CONTABIL_ORGAO, nothing is imported.
            if (temRegistro == false) {
                String sql_orgao = "SELECT CO.id_orgao, CO.tipo_orgao FROM CONTABIL_ORGAO CO \n"
                        + " where co.id_orgao = ?";

                PreparedStatement ps_orgao = acesso.getConexao().prepareStatement(sql_orgao);

                ps_orgao.setString(1, id_orgao);

                ResultSet rs_orgao = ps_orgao.executeQuery();
                if (rs_orgao.next()) {
                    // A null tipo_orgao throws NullPointerException here, which is caught by the
                    // outer handler and ends the expense import.
                    if (!rs_orgao.getString("tipo_orgao").equals("P")) {
                        sql_orgao = "select CO.id_orgao, CO.tipo_orgao from CONTABIL_ORGAO CO \n"
                                + " where co.tipo_orgao = 'P' ";

                        ps_orgao = acesso.getConexao().prepareStatement(sql_orgao);

                        rs_orgao = ps_orgao.executeQuery();

                        // Only the first row returned is used. With several 'P' orgaos, which one
                        // is chosen depends on the database's row order.
                        if (rs_orgao.next()) {

                            ps = acesso.getConexao().prepareStatement(sql);

                            ps.setInt(1, id_exercicio - 1);
                            ps.setString(2, rs_orgao.getString("id_orgao"));
                            rs = ps.executeQuery();
                            temRegistro = rs.next();

                        }
                    }


                }


            }
            while (temRegistro) {
                DespesaSiopeModel despesa = new DespesaSiopeModel();

                despesa.setId_receita(rs.getString("ID_DESPESA_SIOPE"));
                despesa.setNome(rs.getString("NOME"));
                // The target orgao is used rather than the source row's ID_ORGAO, so rows borrowed
                // through the fallback are stored under this orgao.
                despesa.setOrgao(id_orgao);
                // Source exercise plus one, which equals id_exercicio because the query filtered
                // on id_exercicio - 1.
                despesa.setExercicio(rs.getInt("ID_EXERCICIO") + 1);
                // Only the exact value "S" maps to true; "N", any other text or null map to false.
                despesa.setOrcada("S".equals(rs.getString("CALCULAR_ORCADA")));

                lista_despesa.add(despesa);
                // The maximum tracks the running count, so after the loop it equals the number of
                // rows read.
                progress.setMaxProgress(lista_despesa.size());

                temRegistro = rs.next();
            }
            ps.clearParameters();

            // With no source rows, neither message is shown and the method ends silently.
            if (lista_despesa.size() > 0) {
                int inseridos = 0;
                for (int i = 0; i < lista_despesa.size(); i++) {

                    // Each pass builds one complete INSERT with quoted literal values and prepares
                    // it as its own statement.
                    sb.append("INSERT INTO CONTABIL_DESPESA_SIOPE"
                            + "(ID_DESPESA_SIOPE,"
                            + " NOME,"
                            + " ID_ORGAO,"
                            + " ID_EXERCICIO,"
                            + " CALCULAR_ORCADA)\n");

                    sb.append("\nVALUES (");
                    sb.append(Util.quotarStr(lista_despesa.get(i).getId_receita())).append(", ");
                    sb.append(Util.quotarStr(lista_despesa.get(i).getNome())).append(", ");
                    sb.append(Util.quotarStr(lista_despesa.get(i).getOrgao())).append(", ");
                    sb.append(lista_despesa.get(i).getExercicio()).append(", ");
                    sb.append((lista_despesa.get(i).isOrcada() ? "'S'" : "'N'")).append(");");
                    try {
                        ps = acesso.getConexao().prepareStatement(sb.toString());
                        inseridos += ps.executeUpdate();
                        // Each row is committed on its own, so rows inserted before a failing one
                        // stay stored.
                        ps.getConnection().commit();
                        sb = new StringBuilder();

                    } catch (SQLException ex) {
                        Logger.getLogger(ImportarCadastrosSiope.class.getName()).log(Level.SEVERE, null, ex);
                    }


                }
                // The error message appears only when no insert succeeded. For example, with 10
                // rows and 3 failures, inseridos is 7 and the success message is shown.
                if (inseridos <= 0) {
                    Util.mensagemErro("Erro ao realizar importação das despesas do Siope!");
                    return;
                }
                Util.mensagemInformacao("Despesas do Siope importadas com sucesso!");



            }

            ps.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Deletes every expense row for this instance's target exercise and orgao, then commits. Any
     * exception is printed and the import continues.
     */
    private void removeDespesas() {
        String sql_select = "SELECT *FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = " + Global.exercicio
                + "\nAND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        String delete = "DELETE FROM CONTABIL_DESPESA_SIOPE WHERE ID_EXERCICIO = ? \n"
                + "AND ID_ORGAO = ?";
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(delete);

            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);

            ps.executeUpdate();
            ps.getConnection().commit();
            ps.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as removeDespesas, applied to the revenue table.
     */
    private void removeReceitas() {
        String delete = "DELETE FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = ? \n"
                + "AND ID_ORGAO = ?";
        try {
            PreparedStatement ps = acesso.getConexao().prepareStatement(delete);

            ps.setInt(1, id_exercicio);
            ps.setString(2, id_orgao);

            ps.executeUpdate();
            ps.getConnection().commit();
            ps.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Mirrors importarDespesas, including the 'P' orgao fallback, but has no CALCULAR_ORCADA
     * column and shows no message for either outcome.
     */
    private void importarReceitas() {
        try {
            removeReceitas();
            StringBuilder sb = new StringBuilder();
            String sql = "SELECT * FROM CONTABIL_RECEITA_SIOPE WHERE ID_EXERCICIO = ? AND ID_ORGAO = ?";

            PreparedStatement ps = acesso.getConexao().prepareStatement(sql);

            ps.setInt(1, id_exercicio - 1);
            ps.setString(2, id_orgao);
            ResultSet rs = ps.executeQuery();
            // o primeiro next() já posiciona no primeiro registro, que deve ser lido
            boolean temRegistro = rs.next();
            if (temRegistro == false) {
                String sql_orgao = "SELECT CO.id_orgao, CO.tipo_orgao FROM CONTABIL_ORGAO CO \n"
                        + " where co.id_orgao = ?";

                PreparedStatement ps_orgao = acesso.getConexao().prepareStatement(sql_orgao);

                ps_orgao.setString(1, id_orgao);

                ResultSet rs_orgao = ps_orgao.executeQuery();
                if (rs_orgao.next()) {
                    if (!rs_orgao.getString("tipo_orgao").equals("P")) {
                        sql_orgao = "select CO.id_orgao, CO.tipo_orgao from CONTABIL_ORGAO CO \n"
                                + " where co.tipo_orgao = 'P' ";

                        ps_orgao = acesso.getConexao().prepareStatement(sql_orgao);

                        rs_orgao = ps_orgao.executeQuery();

                        if (rs_orgao.next()) {

                            ps = acesso.getConexao().prepareStatement(sql);

                            ps.setInt(1, id_exercicio - 1);
                            ps.setString(2, rs_orgao.getString("id_orgao"));
                            rs = ps.executeQuery();
                            temRegistro = rs.next();

                        }
                    }


                }


            }

            while (temRegistro) {
                ReceitaSiopeModel receita = new ReceitaSiopeModel();

                receita.setId_receita(rs.getString("ID_RECEITA_SIOPE"));
                receita.setNome(rs.getString("NOME"));
                receita.setOrgao(id_orgao);
                receita.setExercicio(rs.getInt("ID_EXERCICIO") + 1);

                lista_receita.add(receita);

                temRegistro = rs.next();
            }
            // Unlike the expense loop, the maximum is set once, after all rows have been read.
            progress.setMaxProgress(lista_receita.size());
            ps.clearParameters();

            if (lista_receita.size() > 0) {
                for (int i = 0; i < lista_receita.size(); i++) {

                    sb.append("INSERT INTO CONTABIL_RECEITA_SIOPE"
                            + "(ID_RECEITA_SIOPE,"
                            + " NOME,"
                            + " ID_ORGAO,"
                            + " ID_EXERCICIO)\n");



                    sb.append("\nVALUES (");
                    sb.append(Util.quotarStr(lista_receita.get(i).getId_receita())).append(", ");
                    sb.append(Util.quotarStr(lista_receita.get(i).getNome())).append(", ");
                    sb.append(Util.quotarStr(lista_receita.get(i).getOrgao())).append(", ");
                    sb.append(lista_receita.get(i).getExercicio()).append(");");

                    try {
                        ps = acesso.getConexao().prepareStatement(sb.toString());
                        // A failed row is logged and the loop moves on; no count of inserted rows
                        // is kept here.
                        ps.executeUpdate();
                        ps.getConnection().commit();
                        sb = new StringBuilder();


                    } catch (SQLException ex) {
                        Logger.getLogger(ImportarCadastrosSiope.class.getName()).log(Level.SEVERE, null, ex);
                    }


                }
            }

            ps.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
