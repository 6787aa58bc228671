/*
 * Plain mutable holder for one revenue record, each private field reached only through its own
 * getter and setter with no checks. It repeats several fields of FichaDespesa with the same names
 * and types, holds id_receita where that class holds id_despesa, and has no Programa or Projeto
 * references.
 */
package contabil.abertura.entidades.ficha;

public class FichaReceita
{
	private int id_ficha;
	private String tipo_ficha;
	private String id_recurso;
	private String id_aplicacao;
	private String id_receita;
	/**
	 * A double amount that reads 0.0 until set.
	 */
	private double vl_orcada;
	private int ensino;
	private int saude;
	private String fonte_recurso_dallelix;



	public int getId_ficha() {
		return id_ficha;
	}
	public void setId_ficha(int id_ficha) {
		this.id_ficha = id_ficha;
	}
	public String getTipo_ficha() {
		return tipo_ficha;
	}
	public void setTipo_ficha(String tipo_ficha) {
		this.tipo_ficha = tipo_ficha;
	}
	public String getId_recurso() {
		return id_recurso;
	}
	public void setId_recurso(String id_recurso) {
		this.id_recurso = id_recurso;
	}
	public String getId_aplicacao() {
		return id_aplicacao;
	}
	public void setId_aplicacao(String id_aplicacao) {
		this.id_aplicacao = id_aplicacao;
	}
	public String getId_receita() {
		return id_receita;
	}
	public void setId_receita(String id_receita) {
		this.id_receita = id_receita;
	}
	public double getVl_orcada() {
		return vl_orcada;
	}
	public void setVl_orcada(double vl_orcada) {
		this.vl_orcada = vl_orcada;
	}
	public int getEnsino() {
		return ensino;
	}
	public void setEnsino(int ensino) {
		this.ensino = ensino;
	}
	public int getSaude() {
		return saude;
	}
	public void setSaude(int saude) {
		this.saude = saude;
	}
	public String getFonte_recurso_dallelix() {
		return fonte_recurso_dallelix;
	}
	public void setFonte_recurso_dallelix(String fonte_recurso_dallelix) {
		this.fonte_recurso_dallelix = fonte_recurso_dallelix;
	}
}
